package unnamed;

/**
 * Stand-in for the ad SDK's rich media display callback (package unnamed), whose source is not in
 * the tree. No rich media advert is served, so there is nothing to display.
 */
final class RichMediaLoadedCallback implements AdCallback {

	RichMediaLoadedCallback(RichMediaListener listener, Flag loadedFlag, Flag beaconsFlag, Flag readyFlag) {
	}

	@Override
	public Object call(Object result) {
		return null;
	}
}
