package unnamed;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the ad SDK's ad web view (package unnamed), whose source is not in the tree: a
 * plain web view.
 */
public class AdWebView extends WebView {

	public AdWebView(Context context) {
		super(context);
	}
}
