package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's bridge container (package unnamed), whose source is not in the tree. It
 * is handed to the ORMMA bridge where a Handler is taken, so it is one, on the main thread.
 */
final class BridgeContainer extends Handler {

	BridgeContainer(ViewGroup container, OrmmaBridge bridge) {
		super(Looper.getMainLooper());
	}
}
