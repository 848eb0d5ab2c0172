/*
 * Web view client for the image banner page. When the page first finishes loading, it marks the
 * page ready and starts beacon loading if the display callback has already run.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ImageBannerWebViewClient extends WebViewClient
{
	private ImageBannerListener listener;
	private AdWebView webView;
	private Flag loadedFlag;
	private Flag readyFlag;
	private Flag beaconFlag;
	
	ImageBannerWebViewClient(ImageBannerListener listener, AdWebView webView, Flag loadedFlag, Flag readyFlag, Flag beaconFlag) 
	{
		super();
		this.listener = listener;
		this.webView = webView;
		this.loadedFlag = loadedFlag;
			this.readyFlag = readyFlag;
				this.beaconFlag = beaconFlag;
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
        super.onPageFinished(view, url);
        
        // Swapping in a plain client means later page loads in this view skip the ready step.
        this.webView.setWebViewClient(new WebViewClient());
        
        // Same lock object as InterstitialCallback, so the check and set of loadedFlag cannot
        // interleave and beacons start once.
        synchronized(this.loadedFlag)
        {
			try 
			{
				this.readyFlag.set(true);
				
				// beaconFlag is the listener's requestedFlag, set by InterstitialCallback.
				if((!((Boolean) this.loadedFlag.get())) && ((Boolean) this.beaconFlag.get()))
				{
					this.listener.downloader.asyncLoadBeacons();
					this.loadedFlag.set(true);
				}
			} 
			catch (AdException ohdear) 
			{
				// ignored
			}
		}
        
    }
}
