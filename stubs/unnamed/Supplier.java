package unnamed;

/**
 * Stand-in for the ad SDK's supplier base (package unnamed), whose source is not in the tree. A
 * supplier is handed on where a Provider is taken, so it is one.
 */
public abstract class Supplier implements Provider {
}
