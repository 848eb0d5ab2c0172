package unnamed;

/**
 * Stand-in for the ad SDK's ad cache (package unnamed), whose source is not in the tree. No advert
 * is served, so it holds nothing.
 */
public class AdCache {
}
