/*
 * Returns the config value of whatever AdConfig the provider gives at each get call.
 */
package unnamed;

final class ConfigValueSupplier extends Supplier {
    private Provider provider;

    ConfigValueSupplier(AdActivity activity, Provider provider) {
        this.provider = provider;
    }


    @Override
    public final Object get() {
        return ((AdConfig) provider.get()).getConfigValue();
    }
}
