package unnamed;

/**
 * Stand-in for the ad SDK's module load result (package unnamed), whose source is not in the tree.
 * Nothing waits for a result, so release does nothing.
 */
final class ModuleResult {
	AdManager manager;

	void release() {
	}
}
