package unnamed;

/**
 * Stand-in for the ad SDK's module registry (package unnamed), whose source is not in the tree.
 */
interface ModuleRegistry {
	public Object lookup(AdConfig config);
}
