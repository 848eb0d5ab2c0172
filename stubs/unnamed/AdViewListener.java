package unnamed;

/**
 * Stand-in for the ad SDK's ad view listener (package unnamed), whose source is not in the tree.
 * The code names none of its methods.
 */
public interface AdViewListener {
}
