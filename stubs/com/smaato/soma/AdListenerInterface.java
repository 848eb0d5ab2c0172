package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK's ad listener, which no package registry serves.
 */
public interface AdListenerInterface {
	public void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface banner);
}
