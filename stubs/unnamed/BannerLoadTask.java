package unnamed;

import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's banner load task (package unnamed), whose source is not in the tree.
 * No advert is served: the load answers with no ad.
 */
final class BannerLoadTask implements Runnable {
	private AdCallback callback;

	BannerLoadTask(SmaatoPostitialAdProvider provider, String magicstring, AdCallback callback, ProviderAdType adtype, ViewGroup parent) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.call(new AdResult(false, false, null));
	}
}
