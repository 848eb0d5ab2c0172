package unnamed;

/**
 * Stand-in for the ad SDK's value provider (package unnamed), whose source is not in the tree.
 */
public interface Provider {
	public Object get();
}
