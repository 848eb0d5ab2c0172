/*
 * Display-time callback carried in the successful AdResult. It records on the provider whether the
 * ad is an interstitial, sets its flag, and starts beacons if the page has already finished.
 */
package unnamed;

import com.smaato.soma.AdDimension;

final class InterstitialCallback implements AdCallback 
{
	private ImageBannerListener listener;
	private Flag loadedFlag;
	private Flag readyFlag;
	private Flag beaconFlag;

	InterstitialCallback(ImageBannerListener listener, Flag loadedFlag, Flag readyFlag, Flag beaconFlag) 
	{
		this.listener = listener;
		this.loadedFlag = loadedFlag;
			this.readyFlag = readyFlag;
		this.beaconFlag = beaconFlag;
	}

	@Override
	public final Object call(Object object) 
	{	
        return notifyLoaded();
	}

	private Void notifyLoaded()
	{
		// Only AdDimension.INTERSTITIAL sets true; every other dimension sets false.
		if (this.listener.dimension == AdDimension.INTERSTITIAL)
		{
			this.listener.provider.setInterstitial(true);
		}
		else
		{
			this.listener.provider.setInterstitial(false);
		}

        // Lock shared with ImageBannerWebViewClient. Here readyFlag holds the listener's
        // requestedFlag and beaconFlag holds its readyFlag.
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
        
		// Returns null whatever the argument.
		return null;
	}
}
