/*
 * Passes its argument to the activity's lockPortrait; the argument must be a Boolean or the cast
 * throws.
 */
package unnamed;

final class PortraitLockCallback implements AdCallback {

    private AdActivity activity;

    PortraitLockCallback(AdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object call(Object param) {
        Boolean lockPortrait = (Boolean) param;
        activity.lockPortrait(lockPortrait);
        return null;
    }
}
