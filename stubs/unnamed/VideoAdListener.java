package unnamed;

import android.view.ViewGroup;

import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.ReceivedBannerInterface;

/**
 * Stand-in for the ad SDK's video ad listener (package unnamed), whose source is not in the tree.
 * No video is played: whatever arrives is answered with no ad.
 */
final class VideoAdListener implements AdListenerInterface {
	private AdCallback callback;

	VideoAdListener(SmaatoPostitialAdProvider provider, AdCallback callback, ViewGroup parent, AdDownloaderInterface downloader) {
		this.callback = callback;
	}

	@Override
	public void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface banner) {
		callback.call(new AdResult(false, false, null));
	}
}
