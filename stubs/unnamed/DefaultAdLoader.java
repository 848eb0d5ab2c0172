package unnamed;

/**
 * Stand-in for the ad SDK's default ad loader listener (package unnamed), whose source is not in
 * the tree.
 */
final class DefaultAdLoader {
}
