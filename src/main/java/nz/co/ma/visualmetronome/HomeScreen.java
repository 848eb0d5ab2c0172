/*
 * Runs the metronome's main screen. It builds a full-screen frame holding the DrawLoop view, a
 * settings button and a play/stop button, and keeps the shared EngineData, the draw and sound
 * threads, a broadcast receiver and a background service in step with the activity lifecycle.
 * onCreate sets the pro flag and window features. onResume builds the views through setupViews,
 * once per instance, and starts a short burst of re-layouts. onPause stops that burst, and
 * onDestroy tears everything down. The draw loop, buttons, layout params and handler are static
 * fields, so they are shared across instances, and the draw loop is created only once.
 */
package nz.co.ma.visualmetronome;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import nz.co.ma.visualmetronome.presets.SavePreset;
import nz.co.ma.visualmetronome.threads.DrawLoop;
import nz.co.ma.visualmetronome.threads.PlaySoundThread;
import nz.co.ma.visualmetronome.util.Advertising;
import nz.co.ma.visualmetronome.util.MyService;
import nz.co.ma.visualmetronome.util.StaticValues;
import nz.co.ma.visualmetronomepro.R;

// Activity class encapsulating general UI behaviour.

public class HomeScreen extends MainClass {
    private static final String TAG = HomeScreen.class.getSimpleName();
    /**
     * onCreate hands this to EngineData.setPro before any view is built, and setupViews creates
     * the Advertising view only when getPro() is false.
     */
    private static final boolean isPro = true;
    private StaticValues staticValues;
    private static RelativeLayout.LayoutParams playParams, settingsParams;
    private static ImageButton mySettingsButton, myPlayButton;
    private static DrawLoop myDrawLoop;
    private Advertising adverts;
    private final Tips myTips = new Tips();
    private int width, height;
    private boolean setupView = false;
    private RelativeLayout mainFrame;
    private IntentFilter intentFilter;
    private MyReceiver myReceiver;
    private boolean receiverRegistered;
    /**
     * Static, so one Handler serves every instance; it is created lazily in onCreate and again
     * guarded in onResume.
     */
    private static Handler m_handler;
    boolean refreshScreen = true;
    /**
     * Counts passes of m_statusChecker in the current burst; only the runnable itself resets it.
     */
    private int refreshTimes;
    /**
     * Re-lays out the play button in a burst: each run redraws, counts and reposts itself 300 ms
     * later, and once the count passes 5 the pending post is removed and the count reset. Started
     * from 0, it redraws with 0, 1, 2, 3, 4 and 5, which is six passes about 1.5 s apart from
     * first to last, and only the pass with 5 loads the advert.
     */
    Runnable m_statusChecker = new Runnable() {
        private final long m_interval = 3 * 100;

        @Override
        public void run() {
            redrawWindow(refreshTimes);
            refreshTimes++;
            // Posting before the check means the last pass also queues a run, which the
            // removeCallbacks just below cancels.
            m_handler.postDelayed(m_statusChecker, m_interval);

            if (refreshTimes > 5) {
                m_handler.removeCallbacks(m_statusChecker);
                refreshTimes = 0;
            }
        }

        // Re-lays out the buttons; on the last pass the advert is loaded
        private void redrawWindow(int refreshTimes) {
            // Overrides the 9 dp margins that onResume set with 10 dp; removing and re-adding the
            // play button makes the frame lay out again with the changed params.
            settingsParams.bottomMargin = StaticValues.DPtoPixels(10);
            playParams.bottomMargin = StaticValues.DPtoPixels(10);
            mainFrame.removeView(myPlayButton);
            mainFrame.addView(myPlayButton);
            if (refreshTimes == 5 && adverts != null) {
                adverts.loadMyAdvert(0);
            }
            Log.d("HomeScreen", "redrawingWindow" + refreshTimes);
        }
    };
    private Intent inten;
    private int SIMPLE_NOTFICATION_ID;
    private NotificationManager mNotificationManager;
    private Notification _notifyDetails;
    private Context _context;

    /**
     * Stores the new screen size in EngineData when a configuration change is delivered to the
     * activity, then has the draw loop rescale its images; the null check covers a change arriving
     * before setupViews has created the draw loop.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        getWindowManager().getDefaultDisplay();

        height = getResources().getDisplayMetrics().heightPixels;
        width = getResources().getDisplayMetrics().widthPixels;

        height = getResources().getDisplayMetrics().heightPixels;
        //screen size
        getData().ScreenWidth = width;
        getData().ScreenHeight = height;
        if (myDrawLoop != null) {
            myDrawLoop.resizeImages();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d("HomeScreen", "On UserLeave" + getData().myUser.getLaunchTime());
        // checkExitAdvert sets up the exit advert through Postitial when it answers true
        if (getData().checkExitAdvert())
            Toast.makeText(getApplicationContext(), getData().exitToast, Toast.LENGTH_LONG).show();
    }

    /**
     * The title bar and fullscreen flags are requested before any content is set, which here only
     * happens later in setupViews; super.onCreate runs after them, so MainClass starts Tapjoy and
     * the wake lock on the already configured window.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Sets the pro flag before anything else reads it from the shared data. EngineData read the
        // default preset before the flag was known, so its pro options are read again once it is.
        boolean proChanged = getData().getPro() != isPro;
        getData().setPro(isPro);
        if (proChanged) getData().setSettings(0);
        staticValues = new StaticValues(getResources());

        // Volume keys adjust the music stream that the metronome sound plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        refreshScreen = true;

        if (m_handler == null) m_handler = new Handler();

        _context = this;

        //remove the titlebar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Use a 32-bit window format
        getWindow().setFormat(PixelFormat.RGBA_8888);

        super.onCreate(savedInstanceState);

        // Loads the current preset's BPM into the tempo before anything plays.
        getData().setTempo(getData().currentSetting.getBPM());

    }

    /**
     * Tears down in order: advert, draw view, sound setup flag and saved default settings, sound
     * thread, background service, draw loop and draw thread, and last the receiver. The
     * receiverRegistered guard avoids unregistering twice, which Android rejects with an
     * IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adverts != null) adverts.end();

        System.out.println("Try To destroy");
        mainFrame.removeView(myDrawLoop);
        EngineData.setupSound = false;
        getData().saveDefautSettings();
        DrawLoop.soundThread.end();
        if (inten != null) {
            Log.d("Homescreen", "killing service");
            stopService(inten);
        }

        myDrawLoop.onEnd();
        mainFrame.removeView(myDrawLoop);

        Log.d(TAG, "Destroying...");
        DrawLoop.thread.setRunning(false);
        if (receiverRegistered) {
            unregisterReceiver(myReceiver);
            receiverRegistered = false;
        }
        setupView = false;
    }

    /**
     * Cancels any re-layout passes still queued on the handler; super has already released the
     * wake lock held by MainClass.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.v("MY_ACTIVITY", "onPause");
        stopScreenRefresh();
    }

    /**
     * setupViews builds the frame only on the first resume of this instance, so later resumes just
     * re-register the receiver, restart the re-layout burst, reset margins, resume the draw thread
     * and reapply the tempo.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A transparent window background, so only the draw loop and buttons are visible.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(colorDrawable);

        setupViews();
        Log.d("HomeScreen", "width" + width);
        Log.d("HomeScreen", "height" + height);

        Log.d("HomeScreen", "onResume");
        // Made once per instance; the filter admits only MY_ACTION broadcasts, which MyReceiver
        // uses to shut the metronome down.
        if (myReceiver == null) {
            myReceiver = new MyReceiver();
            intentFilter = new IntentFilter();
            intentFilter.addAction("MY_ACTION");
        }

        // Runs the first pass at once, and the rest come through the handler. onPause does not
        // reset refreshTimes, so a burst cut short carries on from its count: stopped after three
        // passes, it continues with 3, 4 and 5.
        m_statusChecker.run();

        // The flag keeps the receiver from being registered twice across repeated resumes.
        if (!receiverRegistered) {
            registerReceiver(myReceiver, intentFilter);
            receiverRegistered = true;
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getData().SettingspageRunning = false;
        settingsParams.bottomMargin = StaticValues.DPtoPixels(9);
        settingsParams.rightMargin = StaticValues.DPtoPixels(12);
        settingsParams.leftMargin = StaticValues.DPtoPixels(12);
        playParams.bottomMargin = StaticValues.DPtoPixels(9);
        // If feature 3 has been bought since the advert was created, the advert is stopped and its
        // view taken out of the frame.
        if (adverts != null && getData().myUser.getBoughtFeature(3)) {
            adverts.end();
            if (mainFrame != null) mainFrame.removeView(adverts.getView());
        }

        // Resumes the draw thread that the settings button paused, and points the dial at this
        // instance, which may be a new one after recreation.
        if (DrawLoop.thread != null) {
            DrawLoop.thread.setRunning(true);
            myDrawLoop.myDial.myContext = this;
        }
        myDrawLoop.resizeImages();

        if (m_handler == null) {
            refreshTimes = 0;
            m_handler = new Handler();
        }

        // Reapplies the current preset's BPM on every resume, for example after returning from the
        // settings screen.
        getData().setTempo(getData().currentSetting.getBPM());
    }

    // Create view
    private void setupViews() {
        if (!setupView) {
            Log.d("HomeScreen", "creating Views");
            setupView = true;
            getWindowManager().getDefaultDisplay();
            //screen
            height = getResources().getDisplayMetrics().heightPixels;
            width = getResources().getDisplayMetrics().widthPixels;
            //screen height
            height = getResources().getDisplayMetrics().heightPixels;

            //create the drawloop once
            if (myDrawLoop == null) {
                myDrawLoop = new DrawLoop(this, getData());
            }

            getData().setPlaying(false);

            //count this launch
            getData().newLaunch();
            // Tips appear only when they are enabled and presets are supported; pro swaps in the
            // shorter tip list, and the toast is raised by a quarter of the screen height.
            if (getData().getTips() && getData().getSupportsPresets()) {
                if (getData().getPro()) {
                    myTips.proTips();
                }
                myTips.showTip(getApplicationContext(), getData().myUser.getLaunchTime(), (int) (height * 0.25));
            }

            //screen size
            getData().ScreenWidth = width;
            getData().ScreenHeight = height;

            // Scales against 720 px on the shorter side: a 1080×1920 portrait screen gives 1080 /
            // 720 = 1.5, and a 720×1280 screen gives 1.0.
            if (width < height) getData().scalingFactor = (double) width / 720;
            else getData().scalingFactor = (double) height / 720;

            Log.d(TAG, "scaling factor" + getData().scalingFactor);

            playParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            // 1001 is the id given to the settings button below, so the play button sits just left
            // of it, with both at the bottom edge.
            playParams.addRule(RelativeLayout.LEFT_OF, 1001);
            playParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            playParams.bottomMargin = StaticValues.DPtoPixels(10);

            mySettingsButton = new ImageButton(this);
            mySettingsButton.setId(1001);
            mySettingsButton.setBackgroundResource(R.drawable.ic_settings);

            myPlayButton = new ImageButton(this);

            settingsParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            settingsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            settingsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            // mainFrame belongs to this instance, so the frame and its children are built once per
            // activity.
            if (mainFrame == null) {
                mainFrame = new RelativeLayout(this);
                //set the Window Layout
                RelativeLayout.LayoutParams MainLayoutParams;
                MainLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                MainLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                mainFrame.setLayoutParams(MainLayoutParams);

                if (getData().getPlaying())
                    myPlayButton.setBackgroundResource(R.drawable.ic_stop);
                else myPlayButton.setBackgroundResource(R.drawable.ic_play);

                mySettingsButton.setLayoutParams(settingsParams);
                myPlayButton.setLayoutParams(playParams);

                Log.d("HomeScreen", "Adding myDrawloop");
                // The draw loop is static and a view can have only one parent, so it can only be
                // added here once onDestroy has removed it from the previous instance's frame.
                if (myDrawLoop != null) mainFrame.removeView(myDrawLoop);
                mainFrame.removeAllViews();
                mainFrame.addView(myDrawLoop);
                getData().setTempo(getData().currentSetting.getBPM());
                mainFrame.addView(mySettingsButton);
                mainFrame.addView(myPlayButton);

                // An advert is added only when not pro and feature 3 is not bought, centred
                // horizontally at the advert's own size.
                if (!getData().getPro() && !getData().myUser.getBoughtFeature(3)) {
                    adverts = new Advertising(this, this, getData());

                    RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                            adverts.width,
                            adverts.height);
                    layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    mainFrame.addView(adverts.getView(), layoutparams);
                }

                setContentView(mainFrame);
            }

            // Flags the settings page as running, opens SettingsScreen and pauses the draw thread;
            // onResume clears the flag and sets the thread running again.
            mySettingsButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Log.d("HomeScreen", "clicked mySettings");
                    getData().SettingspageRunning = true;

                    Intent intent = new Intent(HomeScreen.this, SettingsScreen.class);
                    startActivity(intent);
                    DrawLoop.thread.setRunning(false);

                }
            });

            // Toggles playback. Stopping clears the playing flag, pauses the sound thread, shows
            // the play icon, rewinds to section 0 and clears backwards. Starting records the start
            // time and resets the sound thread's static state (silence -1, angle 0), the section
            // and the percentage to 0 before setting it running.
            myPlayButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Log.d("HomeScreen", "clicked play-pause");

                    if (getData().getPlaying()) {
                        getData().setPlaying(false);
                        DrawLoop.soundThread.setRunning(false);
                        myPlayButton.setBackgroundResource(R.drawable.ic_play);
                        getData().currentSection = 0;
                        getData().setBackwards(false);
                    } else {
                        getData().setPlaying(true);
                        getData().currentSection = 0;
                        myPlayButton.setBackgroundResource(R.drawable.ic_stop);
                        getData().setStartTime();

                        PlaySoundThread.silence = -1;
                        PlaySoundThread.angle = 0;
                        getData().currentSection = 0;
                        DrawLoop.soundThread.setRunning(true);
                        PlaySoundThread.running = true;
                        getData().setPercentage(0.0);
                    }
                }
            });
        }
    }

    // Menu creation and processing
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.layout.menu, menu);
        return true;
    }

    /**
     * Hands every menu selection to MenuChoice.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return MenuChoice(item);
    }

    // Keep the metronome running in a service when the user leaves while it is playing
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        // Leaving while playing starts MyService; leaving while stopped stops any service started
        // earlier.
        if (getData().getPlaying()) {
            inten = new Intent(_context, MyService.class);
            if (inten != null) {
                // The service gets a copy, as on a device: the extra put after the start is not sent.
                startService(new Intent(inten));
                inten.putExtra("INIT_DATA", "Hello");
            }
        } else if (inten != null) {
            Log.d("Homescreen", "killing service");
            stopService(inten);
        }
    }

    // Menu creation and processing
    private boolean MenuChoice(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.load:
                if (getData().getSupportsPresets()) {
                    // Load opens SavePreset only when more than one preset is stored; with one or
                    // none a toast is shown instead.
                    if (getData().getPresetLength() > 1) {
                        Intent intent = new Intent(this, SavePreset.class);
                        startActivity(intent);
                    } else
                        Toast.makeText(this, "Sorry no stored presets", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(this, "Sorry no stored presets", Toast.LENGTH_LONG).show();
                break;

            case R.id.save:
                AlertDialog.Builder alert = new AlertDialog.Builder(this);

                alert.setTitle("Save surrent settings as Preset");
                alert.setMessage("Preset Name:");

                // Set an EditText view to get user input
                final EditText input = new EditText(this);
                input.setPadding(10, 10, 10, 10);
                alert.setView(input);

                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // An empty name is rejected with a toast; any other text is saved as a
                        // preset under that name.
                        if (input.length() == 0)
                            Toast.makeText(getBaseContext(), "Sorry you need to enter a name for the preset", Toast.LENGTH_LONG).show();
                        else {
                            getData().saveSettings(input.getText().toString());
                            Toast.makeText(getBaseContext(), "Successfully saved preset!", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
// Canceled.
                    }
                });

                // The save dialog is shown only when presets are supported; otherwise a toast
                // explains why not.
                if (getData().getSupportsPresets()) alert.show();
                else Toast.makeText(this, "Sorry your current setup does not support the preset code", Toast.LENGTH_LONG).show();
                break;

            default:
                result = false;
        }
        return result;
    }

    /**
     * Acts on a MY_ACTION broadcast only when its DATAPASSED extra is 5; a missing extra reads as
     * 0 and is ignored. On 5 it cancels the notification, stops drawing, ends the draw loop and
     * sound thread, stops the service and finishes the activity, which leads on to onDestroy.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            int datapassed = arg1.getIntExtra("DATAPASSED", 0);

            if (datapassed == 5) {
                if (mNotificationManager != null) mNotificationManager.cancel(SIMPLE_NOTFICATION_ID);

                DrawLoop.thread.setRunning(false);
                myDrawLoop.onEnd();
                DrawLoop.soundThread.end();
                stopService(inten);
                HomeScreen.this.finish();
            }
        }
    }

    /**
     * Removes queued passes of m_statusChecker without resetting refreshTimes.
     */
    void stopScreenRefresh() {
        m_handler.removeCallbacks(m_statusChecker);
    }
}
