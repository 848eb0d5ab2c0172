package unnamed;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * Stand-in for the ad SDK's chrome client factory (package unnamed), whose source is not in the
 * tree: it gives a plain chrome client.
 */
final class WebChromeClientFactory {

	WebChromeClientFactory(Context context, AdWebView webView, boolean richMedia) {
	}

	WebChromeClient create() {
		return new WebChromeClient();
	}
}
