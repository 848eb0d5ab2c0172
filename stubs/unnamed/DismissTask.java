package unnamed;

/**
 * Stand-in for the ad SDK's dismiss task (package unnamed), whose source is not in the tree. No
 * advert is shown, so there is nothing to dismiss.
 */
final class DismissTask implements Runnable {

	DismissTask(DismissCallback callback) {
	}

	@Override
	public void run() {
	}
}
