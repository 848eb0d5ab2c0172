package unnamed;

import android.os.Handler;

/**
 * Stand-in for the ad SDK's web view ready task (package unnamed), whose source is not in the tree.
 * No rich media advert is served, so there is nothing to do when it runs.
 */
final class WebViewReadyTask implements Runnable {

	WebViewReadyTask(RichMediaListener listener, Handler handler, AdWebView webView) {
	}

	@Override
	public void run() {
	}
}
