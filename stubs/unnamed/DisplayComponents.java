package unnamed;

import java.util.Set;

/**
 * Stand-in for the ad SDK's display components (package unnamed), whose source is not in the tree.
 * They are handed on as the loader delegate, so they are one.
 */
public interface DisplayComponents extends AdLoaderDelegate {
	public Set getDisplayControllers();

	public Set getDisplayFactories();

	public Set getAdViewingControllers();

	public Set getAdViewingDisplayFactories();
}
