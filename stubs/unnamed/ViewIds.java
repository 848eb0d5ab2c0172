package unnamed;

/**
 * Stand-in for the ad SDK's view ids (package unnamed), whose source is not in the tree.
 */
public class ViewIds {
	public static final int containerId = 1;
}
