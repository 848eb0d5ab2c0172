package unnamed;

/**
 * Stand-in for the ad controller an AdManager hands out (package unnamed), whose source is not in
 * the tree.
 */
public interface AdController {
	public void close();

	public boolean isCloseRequested();
}
