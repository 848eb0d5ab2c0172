package unnamed;

/**
 * Stand-in for the ad SDK's rich media loader (package unnamed), whose source is not in the tree.
 * No rich media advert is served, so it watches nothing.
 */
final class RichMediaLoader {

	void attach(AdWebView webView, Runnable readyTask) {
	}
}
