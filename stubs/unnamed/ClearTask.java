package unnamed;

/**
 * Stand-in for the ad SDK's clear task (package unnamed), whose source is not in the tree. No
 * advert is shown, so there is nothing to clear.
 */
final class ClearTask implements Runnable {

	ClearTask(ClearCallback callback) {
	}

	@Override
	public void run() {
	}
}
