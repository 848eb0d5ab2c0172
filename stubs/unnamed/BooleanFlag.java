package unnamed;

/**
 * Stand-in for the ad SDK's boolean flag (package unnamed), whose source is not in the tree: it
 * holds the last value set, false at first.
 */
public class BooleanFlag implements Flag {
	private Object value = Boolean.FALSE;

	@Override
	public Object get() {
		return value;
	}

	@Override
	public void set(Object value) {
		this.value = value;
	}
}
