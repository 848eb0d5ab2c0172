package unnamed;

import android.content.Context;

/**
 * Stand-in for the ad SDK's ad web view factory (package unnamed), whose source is not in the tree.
 */
final class AdWebViewFactory {

	static AdWebView create(Context context, AdCallback readyCallback) {
		return new AdWebView(context);
	}
}
