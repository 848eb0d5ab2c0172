package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's ad view base (package unnamed), whose source is not in the tree. No
 * advert is served, so it displays nothing.
 */
public abstract class AdViewBase {

	public AdViewBase(Context context, View tagview, AdViewListener listener) {
	}

	public void hide() {
	}

	public abstract void showAdWhenReady(AdCallback callback);

	public void displayAd(AdCallback callback) {
	}
}
