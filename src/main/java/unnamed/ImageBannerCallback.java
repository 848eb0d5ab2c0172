/*
 * Runs when the image banner's AdWebView invokes the callback it was created with. It swaps the
 * banner for a centered spinner, passes the banner to the beacon loader's click handling, and
 * schedules a BannerTimeoutTask.
 */
package unnamed;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.smaato.soma.ReceivedBannerInterface;

final class ImageBannerCallback implements AdCallback
{
	final ImageBannerListener parent;
	private RelativeLayout container;
	private ReceivedBannerInterface banner;
	
	ImageBannerCallback(ImageBannerListener parent, RelativeLayout container, ReceivedBannerInterface banner)
	{
		this.parent = parent;
		this.container = container;
		this.banner = banner;
	}
		
	@Override
	public final Object call(Object webView) 
	{
		// Removing the web view first leaves only the spinner visible while the click is handled.
		this.container.removeAllViews();
		
		RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		this.container.addView(new ProgressBar(this.parent.provider.getContext()), spinnerParams);
		this.parent.provider.beaconLoader.handleClick(this.banner, this.parent.provider.getClickCallback());
		// After 7000 ms the click callback also gets null, whatever handleClick did.
		this.parent.provider.getHandler().postDelayed(new BannerTimeoutTask(this), 7000);
		
		// Always Boolean false; the argument is ignored.
		return false;
	}
}
