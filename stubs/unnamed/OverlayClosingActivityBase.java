package unnamed;

import android.app.Activity;

import java.util.Set;

/**
 * Stand-in for the ad SDK's overlay closing activity base (package unnamed), whose source is not in
 * the tree. It shows no advert.
 */
public abstract class OverlayClosingActivityBase extends Activity {
	protected abstract AdCache createOverlayCloser();

	protected abstract Set getOverlayListeners();

	protected abstract Set buildOverlayHandlers();
}
