package unnamed;

import android.content.Context;

/**
 * Stand-in for the ad SDK's ORMMA bridge (package unnamed), whose source is not in the tree: it
 * runs script in its web view.
 */
final class OrmmaBridge {
	AdWebView webView;
	final float density;

	OrmmaBridge(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	void evaluate(String script) {
		webView.loadUrl("javascript:" + script);
	}

	String maxSize(int width, int height) {
		return "{ width: " + width + ", height: " + height + " }";
	}
}
