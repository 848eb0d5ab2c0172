package com.smaato.soma;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Smaato SDK's ad downloader, which no package registry serves. It reaches no
 * network and serves no advert: each load tells the listeners, on the main thread, that no ad is
 * available.
 */
public class AdDownloader implements AdDownloaderInterface {
	private final AdSettings adSettings = new AdSettings();
	private final List<AdListenerInterface> listeners = new ArrayList<AdListenerInterface>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final ReceivedBannerInterface noAd = new ReceivedBannerInterface() {
		@Override
		public ErrorCode getErrorCode() {
			return ErrorCode.NO_AD_AVAILABLE;
		}

		@Override
		public AdType getAdType() {
			return null;
		}
	};

	@Override
	public AdSettings getAdSettings() {
		return adSettings;
	}

	@Override
	public void setUserSettings(UserSettings settings) {
	}

	@Override
	public void setLocationUpdateEnabled(boolean enabled) {
	}

	@Override
	public void addAdListener(AdListenerInterface listener) {
		listeners.add(listener);
	}

	@Override
	public void asyncLoadNewBanner() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (AdListenerInterface listener : listeners) {
					listener.onReceiveAd(AdDownloader.this, noAd);
				}
			}
		});
	}

	/**
	 * No advert was shown, so there are no beacons to send.
	 */
	@Override
	public void asyncLoadBeacons() {
	}
}
