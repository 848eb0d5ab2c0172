package unnamed;

/**
 * Stand-in for the ad SDK's refresh holder (package unnamed), whose source is not in the tree: the
 * ad holder whose loader a delayed refresh restarts.
 */
final class RefreshHolder {
	AbstractAdHolder refresher;
}
