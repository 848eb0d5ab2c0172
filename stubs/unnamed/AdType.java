package unnamed;

/**
 * Stand-in for the ad SDK's ad types (package unnamed), whose source is not in the tree.
 */
public enum AdType {
	VIDEO
}
