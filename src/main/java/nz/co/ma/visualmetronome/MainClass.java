/*
 * Base activity for the app's screens. It reaches the shared EngineData through the Application
 * object and connects to Tapjoy on creation. It also holds a full wake lock that keeps the screen
 * on, taken in onCreate and onResume when presets are supported and either the wake lock setting
 * or bought feature 0 is on, and released in onPause.
 */
package nz.co.ma.visualmetronome;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;

import com.tapjoy.TapjoyConnect;

// Base activity class; gives access to the application's EngineData and handles the screen wake lock.

public class MainClass extends Activity {
    static final String TAG = MainClass.class.getSimpleName();
    private boolean s_screenLocked;
    private WakeLock s_wl;
    private PowerManager s_pm;

    // Get general purpose data object reference
    public EngineData getData() {
        // The cast works only when EngineData is the app's Application class; otherwise it throws
        // ClassCastException.
        EngineData data = (EngineData) getApplication();
        return data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TapjoyConnect.requestTapjoyConnect(this, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
        if (getData().getSupportsPresets() && (getData().getWakeLock() || getData().myUser.getBoughtFeature(0)))
            setupWakelock();

        Log.d("MainClass", "onCreate");
    }

    // Keep the screen on while the activity is shown
    public void setupWakelock() {
        // The flag makes repeated calls take one lock; onPause clears it, so the next resume
        // acquires a new lock object.
        if (!s_screenLocked) {
            s_pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            s_wl = s_pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
            s_wl.acquire();
            s_screenLocked = true;
            Log.d(TAG, "getting wakeLock");
        }
    }

    protected void onPause() {
        super.onPause();
        // Releases only a lock this instance took, so a pause without a lock does nothing.
        if (s_screenLocked) {
            s_screenLocked = false;
            if (s_wl != null) {
                s_wl.release();
            }
            Log.d(TAG, "releasing wakeLock");
        }
    }

    protected void onResume() {
        super.onResume();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (getData().getSupportsPresets() && (getData().getWakeLock() || getData().myUser.getBoughtFeature(0))) {
            setupWakelock();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Destroying...MAIN CLASSS");
    }
}
