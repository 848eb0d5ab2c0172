package unnamed;

/**
 * Stand-in for the ad SDK's ad control base (package unnamed), whose source is not in the tree.
 */
public class AdControlBase {

	public AdControlBase(AdSource adHolder) {
	}

	public void start() {
	}
}
