package unnamed;

/**
 * Stand-in for the ad SDK's logger (package unnamed), whose source is not in the tree. The ad code
 * only creates one; nothing is logged.
 */
public class Logger {
}
