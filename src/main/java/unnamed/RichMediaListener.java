/*
 * Handles the downloader's answer to a rich media request, along the same lines as the image path.
 * Errors and non-RICHMEDIA ads get a failed AdResult. Otherwise an AdWebView with the rich-media
 * HTML sits in a new RelativeLayout added to the container. The JavaScript bridge gets a
 * BridgeContainer pairing the container with an OrmmaBridge, and closing goes through
 * RichMediaCloseCallback. Shared flags tie the web view client to RichMediaLoadedCallback.
 * Finally, the web view is registered with the provider's rich-media loader together with a
 * WebViewReadyTask.
 */
package unnamed;

import android.os.Handler;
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
import com.smaato.soma.exception.UnableToGenerateRichMediaBanner;

final class RichMediaListener implements AdListenerInterface
{
	final SmaatoPostitialAdProvider provider;
	private ViewGroup container;
	/**
	 * Sizes the web view and is reported to the page in the change event.
	 */
	final int width;
	/**
	 * Paired with width for both the view size and the change event.
	 */
	final int height;
	final AdDownloaderInterface downloader;
	private AdCallback callback;
	final AdDimension dimension;

	RichMediaListener( SmaatoPostitialAdProvider provider, ViewGroup container, int width, int height, AdDownloaderInterface downloader, AdCallback callback, AdDimension dimension )
	{
		this.provider = provider;
		this.container = container;
		this.width = width;
		this.height = height;
		this.downloader = downloader;
		this.callback = callback;
		this.dimension = dimension;
	}

	@Override
	public final void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface banner) 
	{ 
		// A failed result means nothing is added to the container.
		if(!(banner.getErrorCode().equals(ErrorCode.NO_ERROR)) || banner.getAdType() != AdType.RICHMEDIA)
		{
			this.callback.call(new AdResult(false,false,null));
			
			return;
		}
		
		try 
		{
			RelativeLayout layout = new RelativeLayout(this.provider.getContext());
			// Given the layout so that, when first invoked, it can stretch the web view and add a
			// loading view beside it.
			RichMediaReadyCallback readyCallback = new RichMediaReadyCallback(this, layout);
			AdWebView webView = AdWebViewFactory.create(this.provider.getContext(), readyCallback);
			
			OrmmaBridge bridge = new OrmmaBridge(this.provider.getContext());
			// The bridge is paired with the container here, where the image path gives the
			// JavaScript bridge the provider's handler.
			BridgeContainer bn = new BridgeContainer(this.container, bridge);
			WebChromeClient client = new WebChromeClientFactory(this.provider.getContext(), webView, true).create();
			
			webView.setWebChromeClient(client);
	
			
			webView.addJavascriptInterface(new PostitialOrmmaBridge(bn, this.provider.getContext(), new RichMediaCloseCallback(this), webView), "smaato_bridge");
			
			// Set before loading starts below; the web view client later evaluates its change
			// event through this bridge.
			bridge.webView = webView;
			
			StringBuffer buf = new RichMediaHtmlBuilder().build(banner);
			
			Flag readyFlag = new BooleanFlag();
			Flag loadedFlag = new BooleanFlag();
			Flag beaconsFlag = new BooleanFlag(); 
		
			// Flags start false; an AdException from set is swallowed.
			try 
			{
				readyFlag.set(false);
				loadedFlag.set(false);
				beaconsFlag.set(false);
			} 
			catch (AdException e) 
			{
				// ignored
			}
			
			// Client order (loaded, ready, beacon) matches, so it sets readyFlag on page finish
			// and checks beaconsFlag.
			WebViewClient viewClient = new RichMediaWebViewClient(this, webView, bridge, loadedFlag, readyFlag, beaconsFlag);
			
			webView.setWebViewClient(viewClient);
			
			webView.loadDataWithBaseURL(null, buf.toString(), "text/html", "utf-8", null);
	
			// Gets the same three flag objects in a different order from the client.
			AdCallback displayCallback = new RichMediaLoadedCallback(this, loadedFlag, beaconsFlag, readyFlag);
			AdResult result = new AdResult(true, true, displayCallback);
			
			// Success is reported before the layout is attached.
			this.callback.call(result);
	
			RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(this.width, this.height);
			containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			layout.addView(webView, containerParams);
	
			RelativeLayout.LayoutParams wrapperParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	
			layout.setId(ViewIds.containerId);
	
			wrapperParams.addRule(RelativeLayout.CENTER_IN_PARENT, ViewIds.containerId);
	
			this.container.addView(layout, wrapperParams);
			
			// A no-argument Handler binds to the running thread's looper and throws if that thread
			// has none.
			Handler handler = new Handler();
			
			// Registered only after the layout is in the container.
			this.provider.richMediaLoader.attach(webView, new WebViewReadyTask(this, handler, webView));
		}
		catch (OrmmaConnectorInstantiationFailed e)
		{
			this.callback.call(new AdResult(false,false,null));
		} 
		catch (UnableToGenerateRichMediaBanner e) 
		{
			this.callback.call(new AdResult(false,false,null));
		}
	}
};
