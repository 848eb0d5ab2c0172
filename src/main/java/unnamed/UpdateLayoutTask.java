/*
 * Re-applies the given layout params to the web view through its current parent so the size change
 * takes effect. The owner argument is not stored.
 */
package unnamed;

import android.view.ViewGroup;

final class UpdateLayoutTask implements Runnable
{
	private AdWebView webView;
	private ViewGroup.LayoutParams params;

	UpdateLayoutTask( RichMediaReadyCallback owner, AdWebView webView, ViewGroup.LayoutParams params)
	{
			this.webView = webView;
				this.params = params;
	}

	@Override
	public final void run()
	{
		// The web view must still have a ViewGroup parent when this runs.
		ViewGroup viewGroup = (ViewGroup) this.webView.getParent();
		viewGroup.updateViewLayout(this.webView, this.params);

	}
}
