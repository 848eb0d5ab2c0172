package unnamed;

import android.os.Looper;

/**
 * Stand-in for the ad SDK's thread helper (package unnamed), whose source is not in the tree.
 */
public class ThreadUtil {
	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
