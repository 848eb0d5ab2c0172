package unnamed;

/**
 * Stand-in for the ad SDK's provider-side ad type (package unnamed), whose source is not in the
 * tree. No type is named by the code that uses it.
 */
public enum ProviderAdType {
}
