package unnamed;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's handler factory (package unnamed), whose source is not in the tree.
 */
public interface HandlerFactory {
	public Object create(Activity activity) throws AdException;
}
