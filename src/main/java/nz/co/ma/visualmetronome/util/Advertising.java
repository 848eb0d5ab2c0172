/*
 * Wraps one BannerView inflated from the smaato layout and sized in pixels from the screen
 * density. It passes error-free arrivals to an optional listener. The ended flag gates both new
 * loads and the listener call.
 */
package nz.co.ma.visualmetronome.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.ReceivedBannerInterface;

import nz.co.ma.visualmetronome.EngineData;
import nz.co.ma.visualmetronomepro.R;

/**
 * The free version's 320x50 dp Smaato banner. A banner that arrives before end() is reported to the
 * listener set with setOnadvertLoaded, if any.
 */
public class Advertising {

	public int width;
	public int height;
	private final BannerView bannerView;
	private AdvertLoadedListener loadedListener;
	private boolean ended;

	public Advertising(Activity activity, Context context, EngineData data) {
		float density = context.getResources().getDisplayMetrics().density;
		// The density scales dp to pixels and the cast truncates: density 2 gives 640 by 100, and
		// 1.5 gives 480 by 75.
		width = (int) (320 * density);
		height = (int) (50 * density);

		bannerView = (BannerView) activity.getLayoutInflater().inflate(R.layout.smaato, null);
		bannerView.addAdListener(new AdListenerInterface() {
			@Override
			public void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface banner) {
				// HomeScreen sets no listener
				if (!ended && banner.getErrorCode() == ErrorCode.NO_ERROR && loadedListener != null)
					loadedListener.onAdvertLoaded();
			}
		});
	}

	public View getView() {
		return bannerView;
	}

	public void loadMyAdvert(int attempt) {
		if (!ended) bannerView.asyncLoadNewBanner();
	}

	/**
	 * Replaces any earlier listener; null stops the reports.
	 */
	public void setOnadvertLoaded(AdvertLoadedListener listener) {
		loadedListener = listener;
	}

	// Stops loading: later loads and banners still on their way are ignored
	public void end() {
		ended = true;
	}
}
