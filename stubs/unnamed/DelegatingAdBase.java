package unnamed;

import android.content.Context;

/**
 * Stand-in for the ad SDK's delegating ad set base (package unnamed), whose source is not in the
 * tree. It knows no ad type ids, so every request ends with no ad.
 */
public abstract class DelegatingAdBase extends AbstractAdSet {

	public DelegatingAdBase(Context context, Provider requestProvider, Provider loaderProvider, Provider settingsProvider) {
		super(context, settingsProvider, loaderProvider);
	}

	@Override
	public void onAdReceived(int id) {
	}

	public void onAdError(int requestid) {
	}

	@Override
	protected AdType toAdType(int type) {
		return null;
	}
}
