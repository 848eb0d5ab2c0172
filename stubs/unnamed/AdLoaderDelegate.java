package unnamed;

import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's per-type ad loader (package unnamed), whose source is not in the tree.
 */
public interface AdLoaderDelegate {
	public void load(AdType type, String code, ViewGroup existingView, AdCallback callback);
}
