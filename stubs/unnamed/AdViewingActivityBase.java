package unnamed;

import android.app.Activity;

import java.util.Set;

/**
 * Stand-in for the ad SDK's ad viewing activity base (package unnamed), whose source is not in the
 * tree. It shows no advert.
 */
public abstract class AdViewingActivityBase extends Activity {
	protected abstract Set loadViewingControllers();

	protected abstract Set buildViewingHandlers();

	protected abstract void onInitialize();
}
