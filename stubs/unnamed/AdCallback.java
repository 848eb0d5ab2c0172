package unnamed;

/**
 * Stand-in for the ad SDK's callback type (package unnamed), whose source is not in the tree.
 */
public interface AdCallback {
	public Object call(Object result);
}
