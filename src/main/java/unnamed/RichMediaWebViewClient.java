/*
 * Web view client for rich-media pages. When the page first finishes, it detaches itself and tells
 * the page its ORMMA state through a fireChangeEvent script run via the bridge. It then joins the
 * shared-flag handshake that starts beacon loading once.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.smaato.soma.exception.UnableToNotifyBannerLoaded;

final class RichMediaWebViewClient extends WebViewClient
{
	private RichMediaListener listener;
	private AdWebView webView;
	private OrmmaBridge bridge;
	private Flag loadedFlag;
	private Flag readyFlag;
	private Flag beaconFlag;
	
	RichMediaWebViewClient(RichMediaListener listener, AdWebView adWebView, 
			OrmmaBridge ormmaBridge,  
				Flag loadedFlag, Flag readyFlag, Flag beaconFlag) 
	{
		super();
		this.listener = listener;
	this.webView = adWebView;
	 this.bridge = ormmaBridge;
		this.loadedFlag = loadedFlag;
			this.readyFlag = readyFlag;
				this.beaconFlag = beaconFlag;
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
        super.onPageFinished(view, url);

        // A plain client takes over, so the change event and handshake run for the first finish
        // only.
        this.webView.setWebViewClient(new WebViewClient());
        
        try
        {
        	OrmmaBridge ob = this.bridge;
        	int width = this.listener.width;
        	int height = this.listener.height;

        	try 
        	{
        		// With width 320 and height 50 the script contains size: { width: 320, height:
        		// 50}. maxSize and screenSize both use ob.maxSize(width, height). x and y are 0 /
        		// ob.density truncated to int, which is 0 for any positive density.
        		ob.evaluate("window.ormmaview.fireChangeEvent({ "
            			+ "state: 'default', " 
            			+ "size: { width: " + width + ", height: " + height + "}, " 
            			+ "maxSize: " + ob.maxSize(width, height) + ", " 
            			+ "screenSize: " + ob.maxSize(width, height) + ", " 
            			+ "defaultPosition: { x:" 
            			+ (int) (0 / ob.density) + ", y: " 
            			+ (int) (0 / ob.density) + ", " 
            			+ "width: " + width + ", " 
            			+ "height: " + height + " }," 
            			+ "supports: [ 'level-1', 'screen','sms','phone','email','calendar','tel','inlineVideo','storePicture'] });");
        	}
        	catch (RuntimeException e) 
        	{
			// Unchecked exceptions pass through unchanged and escape onPageFinished, which also
			// skips the flag step below.
			throw e;
        	} 
        	catch (Exception e) 
        	{
			// Checked failures are wrapped and then swallowed by the outer catch, so the flag step
			// still runs.
			throw new UnableToNotifyBannerLoaded(e);
        	}
        }
        catch(UnableToNotifyBannerLoaded e)
        {
            // ignored
        }
        
        // Same lock as the RichMediaLoadedCallback built with these flags. Here beaconFlag is the
        // listener's beaconsFlag.
        synchronized(this.loadedFlag)
        {
			try 
			{
				this.readyFlag.set(true);
				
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
