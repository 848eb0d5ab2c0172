/*
 * Shows a rotating tip as a toast on every third launch. Tips are picked from a static list that
 * proTips can swap for the shorter pro list, and a countdown re-shows the toast to keep it on
 * screen longer.
 */
package nz.co.ma.visualmetronome;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

// Tips class encapsulating general time-based user aids to tell them how to do certain things.

public class Tips {
    /**
     * Both arrays are static, so the list chosen by proTips is shared by every Tips instance.
     */
    private static String[]
            tips = {"TIP: You earn credits just for keeping this app installed!",
            "TIP: You can enable pro features in this app using your earned credits.",
            "TIP: Its free to earn Credits!",
            "TIP: Earn more credits to enable Pro features in Settings/Enable More Features.",
            "TIP: Tap the 'TAP' button four times for a classic 4/4 beat.",
            "TIP: If you tap the TAP button very fast the metronome automatically converts to double time.",
            "TIP: You can turn off tips in the settings page.",
            "TIP: Keep the sound running by using the Home button while the metronome is running, or use the back button to exit."},

    proTips = {"TIP: Tap the 'TAP' button four times for a classic 4/4 beat.",
            "TIP: If you tap the TAP button very fast the metronome automatically converts to double time.",
            "TIP: You can turn off tips in the settings page.",
            "TIP: Keep the sound running by using the Home button while the metronome is running, or use the back button to exit."};

    /**
     * Replaces the shared list for the rest of the process; it cannot be switched back to the full
     * list.
     */
    public void proTips()
    {
        tips = proTips;
    }

    // Ensure tips are shown at appropriate intervals
    public void showTip(final Context where, final int launchTime, int offset)
    {
        // Launches 3, 6, 9… give indexes 0, 1, 2…: launch 12 gives (12 − 3) / 3 = 3, and with the
        // four pro tips launch 15 gives 4 % 4 = 0, wrapping round to the first tip.
        if (launchTime % 3 == 0) {
            int _launchTime = launchTime - 3;
            Log.d("Tips", "launchTime" + _launchTime);
            int num = (_launchTime / 3) % tips.length;
            Log.d("Tips", "num" + num);
            final Toast t = Toast.makeText(where, tips[num], Toast.LENGTH_LONG);
            // Centres the toast vertically, then moves it up by offset pixels.
            t.setGravity( Gravity.CENTER_VERTICAL, 0, -offset);
            t.show();
            // Re-shows the same toast on each one-second tick for 3 s and once more at the end, so
            // it stays up longer than a single LENGTH_LONG.
            new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    t.show();
                }

                @Override
                public void onFinish() {
                    t.show();
                }

            }.start();
        }
    }
}
