/*
 * Passes each ad-type load to an AdLoaderDelegate and leaves the rest to its base class. dismissAd
 * and onAdError only forward to the base.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

public final class DelegatingAdHolder extends DelegatingAdBase {
	/**
	 * Receives every loadItem call unchanged; this holder adds no logic around it.
	 */
	private final AdLoaderDelegate delegate;

	public DelegatingAdHolder(Context context, Provider requestProvider,
			Provider loaderProvider, Provider settingsProvider,
			AdLoaderDelegate delegate) {
		super(context, requestProvider, loaderProvider, settingsProvider);
		this.delegate = delegate;
	}

	@Override
	protected final void loadItem(AdType type, String code,
			ViewGroup existingView, AdCallback adloadedCallback) {
		delegate.load(type, code, existingView, adloadedCallback);
	}

	@Override
	public final void dismissAd() {
		super.dismissAd();
	}

    @Override
    public final void onAdError(int requestid) {
        super.onAdError(requestid);
    }
}
