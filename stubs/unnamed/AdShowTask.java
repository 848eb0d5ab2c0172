package unnamed;

/**
 * Stand-in for the ad SDK's show task (package unnamed), whose source is not in the tree. There is
 * no advert to show.
 */
final class AdShowTask implements Runnable {

	AdShowTask(AbstractAdHolder holder, int id) {
	}

	@Override
	public void run() {
	}
}
