package unnamed;

/**
 * Stand-in for the ad SDK's lifecycle callbacks (package unnamed), whose source is not in the
 * tree. The code names none of its steps.
 */
public interface Lifecycle {
}
