package unnamed;

/**
 * Stand-in for the ad SDK's load result (package unnamed), whose source is not in the tree: whether
 * an ad loaded, whether its load time counts for staleness, and the callback that displays it.
 */
public class AdResult {
	public final boolean loaded;
	public final boolean timed;
	public final AdCallback callback;

	public AdResult(boolean loaded, boolean timed, AdCallback callback) {
		this.loaded = loaded;
		this.timed = timed;
		this.callback = callback;
	}
}
