/*
 * Handles the downloader's answer to an image ad request. Errors and non-IMAGE ads end with a
 * failed AdResult. Otherwise an AdWebView loaded with the banner HTML is placed in a new
 * RelativeLayout, and that layout is added to the parent ViewGroup. Three shared flags link the
 * web view client and the InterstitialCallback, so beacons load once, only after the page has
 * finished and the display callback has run. The caller's callback gets the successful AdResult
 * before the layout is attached.
 */
package unnamed;

import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.PostitialOrmmaBridge;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.exception.OrmmaConnectorInstantiationFailed;
import com.smaato.soma.exception.UnableToGenerateImageBanner;

final class ImageBannerListener implements AdListenerInterface
{
	final SmaatoPostitialAdProvider provider;
	private int adSpaceId;
	final AdDownloaderInterface downloader;
	private AdCallback callback;
	final AdDimension dimension;
	private int width;
	private ViewGroup container;

	ImageBannerListener(SmaatoPostitialAdProvider provider, int adSpaceId, AdDownloaderInterface downloader, AdCallback callback, AdDimension dimension, int width, ViewGroup parent)
	{
		this.provider = provider;
		this.adSpaceId = adSpaceId;
		this.downloader = downloader;
		this.callback = callback;
		this.dimension = dimension;
		this.width = width;
		this.container = parent;
	}

	@Override
	public final void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface banner) 
	{
		// A failed result means nothing is added to the container.
		if(!(banner.getErrorCode().equals(ErrorCode.NO_ERROR)) || banner.getAdType() != AdType.IMAGE)
		{
			this.callback.call(new AdResult(false,false,null));
			return;
		}

		try 
		{
			RelativeLayout layout = new RelativeLayout(this.provider.getContext());
			
			// The still-empty layout is handed over so the spinner can later replace its contents.
			AdCallback readyCallback = new ImageBannerCallback(this, layout, banner);
			AdWebView webView = AdWebViewFactory.create(this.provider.getContext(), readyCallback);
			
			OrmmaBridge bridge = new OrmmaBridge(this.provider.getContext());
			WebChromeClient client = new WebChromeClientFactory(this.provider.getContext(), webView, false).create();
			
			webView.setWebChromeClient(client);
			
			// Page JavaScript reaches this bridge as smaato_bridge; its NullCallback does nothing.
			webView.addJavascriptInterface(new PostitialOrmmaBridge(this.provider.getHandler(), this.provider.getContext(), 
					new NullCallback(this), webView), "smaato_bridge");
			
			bridge.webView = webView;
			
			StringBuffer page = new BannerHtmlBuilder().build(banner, this.provider.getContext(), this.adSpaceId);
			
			Flag readyFlag = new BooleanFlag();
			Flag loadedFlag = new BooleanFlag();
			Flag requestedFlag = new BooleanFlag();
			
			// All three start false; an AdException from set is swallowed.
			try
			{
				readyFlag.set( false );
				loadedFlag.set( false );
				requestedFlag.set( false );
			}
			catch(AdException e)
			{
				// ignored
			}


			// The client's constructor order (loaded, ready, beacon) matches these arguments, so
			// it sets readyFlag when the page finishes and checks requestedFlag.
			WebViewClient viewClient = new ImageBannerWebViewClient(this, webView, loadedFlag, readyFlag, requestedFlag);
			webView.setWebViewClient(viewClient);
			
			
			webView.loadDataWithBaseURL(null, page.toString(), "text/html", "utf-8", null);

			// InterstitialCallback's (loaded, ready, beacon) receive (loadedFlag, requestedFlag,
			// readyFlag), so it sets requestedFlag and checks readyFlag. Whichever of the two runs
			// second sees the other flag true and starts beacons, and loadedFlag stops a repeat.
			AdCallback displayCallback = new InterstitialCallback(this, loadedFlag, requestedFlag, readyFlag);
			AdResult result = new AdResult(true, true, displayCallback);
			// Success is reported before the web view is placed in the container.
			this.callback.call(result);

			RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(this.width, this.adSpaceId);
			containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(webView, containerParams);

			RelativeLayout.LayoutParams wrapperParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			layout.setId(ViewIds.containerId);

			// For a boolean rule like CENTER_IN_PARENT, Android treats any non-zero subject as
			// true.
			wrapperParams.addRule(RelativeLayout.CENTER_IN_PARENT, ViewIds.containerId);

			this.container.addView(layout, wrapperParams);
		}
		catch (OrmmaConnectorInstantiationFailed e) 
		{
			this.callback.call(new AdResult(false,false,null));
		} 
		catch (UnableToGenerateImageBanner e)
		{
			this.callback.call(new AdResult(false,false,null));
		}
	}
}
