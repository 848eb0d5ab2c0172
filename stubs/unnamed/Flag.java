package unnamed;

/**
 * Stand-in for the ad SDK's shared flag (package unnamed), whose source is not in the tree.
 */
public interface Flag {
	public Object get() throws AdException;

	public void set(Object value) throws AdException;
}
