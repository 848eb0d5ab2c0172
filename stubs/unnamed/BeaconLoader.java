package unnamed;

import com.smaato.soma.ReceivedBannerInterface;

/**
 * Stand-in for the ad SDK's beacon loader (package unnamed), whose source is not in the tree. It
 * sends no beacon: nothing reaches the network.
 */
final class BeaconLoader {

	void handleClick(ReceivedBannerInterface banner, AdCallback callback) {
	}
}
