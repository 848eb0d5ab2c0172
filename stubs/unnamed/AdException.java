package unnamed;

/**
 * Stand-in for the ad SDK's checked exception (package unnamed), whose source is not in the tree.
 */
public class AdException extends Exception {
}
