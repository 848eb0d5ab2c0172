package unnamed;

/**
 * Stand-in for the ad launcher an AdManager hands out (package unnamed), whose source is not in the
 * tree. The code names none of its methods.
 */
public interface AdLauncher {
}
