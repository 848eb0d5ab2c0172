package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import java.util.Set;

/**
 * Stand-in for the ad SDK's ad network provider base (package unnamed), whose source is not in the
 * tree: it keeps what it is given for its subclasses.
 */
public abstract class AdProvider {
	private final Context context;
	private final AdCallback clickCallback;
	private final AdCallback closeCallback;
	private final Handler handler;

	public AdProvider(Context context, AdCallback bannerCallback, AdCallback interstitialCallback, AdCallback richMediaCallback, Handler handler) {
		this.context = context;
		this.clickCallback = bannerCallback;
		this.closeCallback = richMediaCallback;
		this.handler = handler;
	}

	public Context getContext() {
		return context;
	}

	public Handler getHandler() {
		return handler;
	}

	public AdCallback getClickCallback() {
		return clickCallback;
	}

	public AdCallback getCloseCallback() {
		return closeCallback;
	}

	public void setInterstitial(boolean interstitial) {
	}

	public abstract Set getBannerListeners();

	public abstract Set getSharedListeners();

	public abstract Set getInterstitialListeners();

	public abstract Set getVideoListeners();

	public abstract void loadAd(ProviderAdType adtype, String magicstring, ViewGroup parent, AdCallback myCallback);
}
