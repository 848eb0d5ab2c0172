package unnamed;

/**
 * Stand-in for the ad SDK's configuration (package unnamed), whose source is not in the tree.
 */
public interface AdConfig {
	public int getRefreshSeconds() throws AdException;

	public Object getConfigValue();

	public String getName();
}
