/*
 * Holds the metronome's app-wide state as the Android Application object: the active
 * CurrentSettings, the beat position within a measure, playback and display flags, and the user
 * and preset data read from an XML store. onCreate runs first. When the platform is newer than
 * ECLAIR_MR1 and the XML store opens, it loads the install and user data and takes preset 0 as the
 * current setting. Otherwise it falls back to a fresh CurrentSettings. Most getters and setters
 * read or write currentSetting directly, so replacing that object through setSettings changes what
 * every later call sees. Tempo, beat and subdivision values are clamped or replaced by defaults
 * when they fall out of range.
 */
package nz.co.ma.visualmetronome;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.WelreNex.postitial.Postitial;

import java.lang.reflect.Field;

import nz.co.ma.visualmetronome.presets.XMLPresets;
import nz.co.ma.visualmetronome.soundpacks.SoundPacks;
import nz.co.ma.visualmetronome.util.Advertising;
import nz.co.ma.visualmetronome.util.AndroidAudioDevice;

public class EngineData extends Application {

	/**
	 * Bounds used both by setTempo to clamp and by getTempo to decide whether a stored BPM is
	 * usable.
	 */
	public static final int minTempo = 10;
	public static final int maxTempo = 300;

	private final boolean accent1st = true;
	private final boolean displayNeedle = true;
	private final boolean tapTimeSig = true;

	public static boolean setupSound = false;
	/**
	 * Static flag set during onCreate; newLaunch, saveDefautSettings and checkExitAdvert do
	 * nothing with the XML store unless it is true.
	 */
	private static boolean supportsPresets;
	public CurrentSettings currentSetting; // Current Settings

	// Is it pro or not
	private boolean proVersion;

	private boolean backwards;

	private boolean animate_play;
	public int ScreenWidth;
	public int ScreenHeight;

	public float knobX;
	public float knobY;
	public boolean updateKnob;
	public int centerPointX;
	public int centerPointY;
	public double scalingFactor;
	public double cycleTime;
	public boolean SettingspageRunning;

	private final int subdivisions = 1;
	public int count;

	public boolean update_Points_text = true;

	/**
	 * Cached reference to the current setting's accent map, refetched on every accent access, so
	 * edits through it change currentSetting itself.
	 */
	private boolean[] accentBeat;
	private boolean[] enableBeat;
	private boolean frequencyChanged;

	private boolean doubleTime;
	private boolean wakeLock;
	private int tempo;

	public AndroidAudioDevice myAudioDevice;
	// Start time of the current beat
	private long loopStartTime;
	public SoundPacks mySoundPacks;
	public User myUser;
	public int amazonFailedTimes = 0;

	double percentage;

	// Appadvert
	private Advertising myAdvert;
	private XMLPresets myXmlPresets; // Builds and maintains XML file.
	private CurrentSettings defaultSettings;

	String exitToast;
	boolean displayExit;

	// User
	private String deviceID;
	private int[] boughtFeatures;
	private int earnedCredits;
	private long installTime;

	private static final String TAG = EngineData.class.getSimpleName();

	public EngineData() {
		super();
		Log.d("EngineData", "create");
	}

	@Override
	public void onCreate() {
		super.onCreate();

		displayExit = false;
		Log.d("EngineData", "onCreate");
		accentBeat = new boolean[32];

		Log.d("EngineData", "What Version are we running?? "
				+ EngineData.getPlatformVersion());
		// The Android ID is passed to XMLPresets.create to identify this device in the stored
		// data.
		deviceID = Settings.Secure.getString(getApplicationContext()
				.getContentResolver(), Settings.Secure.ANDROID_ID);

		// Does this support presets
		if (EngineData.getPlatformVersion() > Build.VERSION_CODES.ECLAIR_MR1) {
			myXmlPresets = new XMLPresets();
			myXmlPresets.create(getApplicationContext(), deviceID);
			// Only a successfully opened store supplies install time, credits, bought features,
			// launch count and preset 0.
			if (myXmlPresets.isSetup()) {

				// If we successfully opened do below
				String realDeviceID = Settings.Secure.getString(
						getApplicationContext().getContentResolver(),
						Settings.Secure.ANDROID_ID);

				myUser = new User();
				myXmlPresets.phaseInstallData(realDeviceID);
				myUser.setInstallTime(myXmlPresets.getInstallTime());
				Log.d("EngineData", "installTime" + myUser.getInstallTime());
				myUser.setLoyaltyCredits(myXmlPresets.getEarnedCrdits());
				myUser.setBoughtFeatures(myXmlPresets.getfeaturesEnabled());

				Log.d("EngineData",
						"launchTimes from XML" + myXmlPresets.getLaunchTimes());
				myUser.setLaunchTime(myXmlPresets.getLaunchTimes());
				Log.d("EngineData", "launchTimes" + myUser.getLaunchTime());

				currentSetting = new CurrentSettings(myXmlPresets.getPreset(0),
						this);
				EngineData.setSupportsPresets(true);
			} else {
				EngineData.setSupportsPresets(false);
				myUser = new User();
			}
		} else {
			EngineData.setSupportsPresets(false);
		}
		// Covers both the old-platform path and the failed-store path, so currentSetting is
		// non-null after onCreate.
		if (currentSetting == null) {
			currentSetting = new CurrentSettings();
		}
		// A fresh instance kept as the fallback source for getBeats and getTempo when stored
		// values are out of range.
		defaultSettings = new CurrentSettings();

		beats = currentSetting.getBeatsPerMeasure();
		accentBeat = currentSetting.getAccentMap();
		// Goes through setTempo so a stored BPM outside 10 to 300 is clamped before use.
		setTempo(currentSetting.getBPM());
		setSubdivisions(currentSetting.getSubdivisions());
		mySoundPacks = new SoundPacks(getApplicationContext());
	}

	/**
	 * Shows the exit advert on every third launch for non-pro users who have not bought feature 2.
	 * For example, launch 3 sets the support message, and launch 6 also passes the first test but
	 * then gets the Feature Manager message instead. Launch 4 leaves displayExit false.
	 */
	private void setupExitAdvert(int launchTimes) {
		displayExit = false; // reset
		// only when not pro and advertising not disabled
		if (!getPro() && !myUser.getBoughtFeature(2)) {
			if (launchTimes % 3 == 0) {
				Log.d("EngineData", "ExitAdvert"
						+ String.valueOf(launchTimes));
				Postitial.initialize(this);
				displayExit = true;
				exitToast = "Please Support this app";
			}

			if (launchTimes % 6 == 0) {
				exitToast = "You can disable advertising in the Feature Manager";
			}
		}
	}

	public void setPlaying(boolean playing) {
		animate_play = playing;
	}

	public boolean getPlaying() {
		return animate_play;
	}

	/**
	 * Updates the current section and restarts the timer for the current beat
	 */
	public void incrementSection() {

		// Wraps at the measure length; with 4 beats, section 3 advances to 4 and resets to 0. In
		// bi-directional mode the direction also flips on each wrap. The beat timer is then
		// restarted.
		currentSection++;

		if (currentSection >= currentSetting.getBeatsPerMeasure()) {
			if (getBiDirectional()) {
				setBackwards(!getBackwards());
			}
			currentSection = 0;

		}
		setStartTime();
	}

	public void setBackwards(boolean direction) {
		backwards = direction;
	}

	public boolean getBackwards() {
		return backwards;
	}

	public boolean getBiDirectional() {
		return currentSetting.biDirectional;
	}

	public void setBiDirectional(boolean biDirect) {
		currentSetting.biDirectional = biDirect;
	}

	/**
	 * The value is stored first and then clamped, so setTempo(400) leaves 300 and setTempo(5)
	 * leaves 10; the knob is flagged for redraw.
	 */
	public void setTempo(int temp) {
		currentSetting.setBPM(temp);
		if (currentSetting.getBPM() > maxTempo) {
			currentSetting.setBPM(maxTempo);
		}
		if (currentSetting.getBPM() < minTempo) {
			currentSetting.setBPM(minTempo);
		}
		updateKnob = true;
	}

	/**
	 * Only 1 to 32 beats count as valid, matching the 32-entry accent array; anything else returns
	 * the default.
	 */
	public int getBeats() {
		if (currentSetting.getBeatsPerMeasure() > 0
				&& currentSetting.getBeatsPerMeasure() <= 32) {
			return currentSetting.getBeatsPerMeasure();
		} else {
			return defaultSettings.getBeatsPerMeasure();
		}

	}

	public void setBeats(int beats) {
		currentSetting.setBeatsPerMeasure(beats);
	}

	public int getTempo() {
		if (currentSetting.getBPM() >= minTempo && currentSetting.getBPM() <= maxTempo) {
			return currentSetting.getBPM();
		} else {
			return defaultSettings.getBPM();
		}
	}

	public float getPercentage() {
		return (float) percentage;
	}

	/**
	 * Computes the fraction of the measure elapsed, where interval is the fraction of the current
	 * beat elapsed. Example: 4 beats, section 2, interval 0.5 gives 250*2/1000 = 0.5, plus
	 * 25*0.5/100 = 0.125, so 0.625.
	 */
	public void setPercentage(double interval) {

		float sectionTime = 60000 / currentSetting.getBPM();
		if (currentSetting.getTime() == 2.0) {
			sectionTime = sectionTime / 2;
		}

		// Integer division, so the per-beat share is truncated to thousandths; for 3 beats it is
		// 333, not 333.33.
		percentage = 1000 / currentSetting.getBeatsPerMeasure();
		percentage *= currentSection;
		percentage = percentage / 1000;

		double temp = 100 / (double) getBeats(); // get how long the beat is in
													// percentage(4 beats give
													// 25% each)
		temp = temp * interval;
		temp = temp / 100; // get how long has elapsed with respect to % of
							// current section
		percentage = percentage + temp;
	}

	/**
	 * Wall-clock start of the current beat; incrementSection calls this after each advance.
	 */
	public void setStartTime() {
		loopStartTime = System.currentTimeMillis();
	}

	public boolean getAccent1st() {
		return currentSetting.getAccentAt(0);
	}

	public void setAccent1st(boolean status) {
		currentSetting.setAccentAt(0, status);
	}

	/**
	 * Subdivisions must be 1 to 8; otherwise the constant 1 is returned.
	 */
	public int getSubdivisions() {
		if (currentSetting.getSubdivisions() > 0
				&& currentSetting.getSubdivisions() <= 8) {
			return currentSetting.getSubdivisions();
		} else {
			return subdivisions;
		}
	}

	public void setSubdivisions(int sub) {
		currentSetting.setSubdivisions(sub);
	}

	public boolean getWakeLock() {
		return currentSetting.getWakeLock();
	}

	public void setWakeLock(boolean status) {
		currentSetting.setWakeLock(status);
		Log.d("Engine data", "setting wakelock");
	}

	public boolean getDisplayNeedle() {
		return currentSetting.getDisplayNeedle();
	}

	public void setDisplayNeedle(boolean status) {
		currentSetting.setDisplayNeedle(status);
	}

	public boolean getTapTimeSig() {
		return currentSetting.getTapEffectTimeSig();
	}

	public void setTapTimeSig(boolean status) {
		currentSetting.setTapEffectTimeSig(status);
	}

	/**
	 * Indices outside the map return false instead of throwing.
	 */
	public boolean getAccentBeat(int beat) {

		accentBeat = currentSetting.getAccentMap();
		if (beat < accentBeat.length && beat >= 0) {
			return accentBeat[beat];
		}
		return false;
	}

	/**
	 * Toggles the accent in place; beat must be a valid index, since there is no bounds check
	 * here.
	 */
	public void setAccentBeat(int beat) {
		accentBeat = currentSetting.getAccentMap();
		accentBeat[beat] = !accentBeat[beat];
	}

	public void setAccentBeat(int beat, boolean accent) {
		accentBeat = currentSetting.getAccentMap();
		accentBeat[beat] = accent;
	}

	public boolean getEnableBeat(int beat) {

		enableBeat = currentSetting.getEnabledMap();
		if (beat < enableBeat.length && beat >= 0) {
			return enableBeat[beat];
		}
		return false;
	}

	/**
	 * Toggles the enabled flag in place; beat must be within the enabled map.
	 */
	public void setEnableBeat(int beat) {
		enableBeat = currentSetting.getEnabledMap();
		enableBeat[beat] = !enableBeat[beat];
	}

	public void setEnableBeat(int beat, boolean enable) {
		enableBeat = currentSetting.getEnabledMap();
		enableBeat[beat] = enable;
	}

	public boolean getPro() {
		Log.d("EngineData", "isPro" + proVersion);
		return proVersion;
	}

	public void setPro(boolean pro) {
		proVersion = pro;
	}

	/**
	 * @param name
	 *            name of the Preset to be saved
	 */
	public void saveSettings(String name) {
		// Saves under the given name with the default flag false, then reloads the XML so the
		// in-memory preset list includes it.
		currentSetting.setPresetName(name);
		myXmlPresets.savePreset(currentSetting, false);
		myXmlPresets.loadXMLTOMemory();

	}

	/**
	 * @return String[] of presets or null;
	 */
	public String[] getPresetNameList() {
		// Returns null unless more than one preset exists, so a store holding only the default
		// yields no list.
		if (myXmlPresets.getTotalPresets() > 1) {
			return myXmlPresets.getPresetNames();
		}
		return null;
	}

	public int getPresetLength() {
		return myXmlPresets.getTotalPresets();
	}

	public void removePreset(int index) {
		myXmlPresets.removePreset(index);
		myXmlPresets.writeXMLFile();
	}

	/**
	 * Replaces currentSetting with one built from the stored preset; does nothing when the store
	 * is empty.
	 */
	public void setSettings(int index) {

		if (myXmlPresets.getTotalPresets() > 0) {
			currentSetting = new CurrentSettings(myXmlPresets.getPreset(index),
					this);
			updateKnob = true;
		}
	}

	public String[] getPresetTimeSigs() {
		Log.d("EngineData", "getPresetTimeSigs");
		if (myXmlPresets.getTotalPresets() > 1) {
			Log.d("EngineData", "getPresetTimeSigs more than 1");
			return myXmlPresets.getPresetTimeSig();
		}

		return null;
	}

	/**
	 * Defaults to CUPCAKE if reflection fails for any reason. The argument to getInt is ignored
	 * because SDK_INT is static.
	 */
	public static int getPlatformVersion() {
		int version = Build.VERSION_CODES.CUPCAKE;

		try {
			final Field field = Class.forName("android.os.Build$VERSION")
					.getField("SDK_INT");
			version = field.getInt(field);
		} catch (Exception e) {
		}

		return version;
	}

	public boolean getSupportsPresets() {
		return EngineData.supportsPresets;
	}

	public static void setSupportsPresets(boolean supportsPresets) {
		EngineData.supportsPresets = supportsPresets;
	}

	/**
	 * Writes the current setting as the default entry, passing true to savePreset, only when
	 * presets are supported.
	 */
	public void saveDefautSettings() {
		if (EngineData.supportsPresets) {
			myXmlPresets.savePreset(currentSetting, true);
		}
	}

	public int getPoints() {
		return myUser.gettotalPoints();
	}

	public int getCostFeature(int feature) {

		return myUser.getCostFeature(feature);
	}

	/**
	 * Increments the launch count, copies it into the XML data and writes the file;
	 * checkExitAdvert later uses this count.
	 */
	public void newLaunch() {
		// Count this launch and write it back to the XML file

		if (EngineData.supportsPresets) {

			myUser.incrementLaunchTimes();
			myXmlPresets.adjustLaunchTime(myUser.getLaunchTime());
			Log.d("EngineData",
					"launch Times before writing" + myUser.getLaunchTime());

			myXmlPresets.writeXMLFile();
		}

	}

	/**
	 * Copies purchased features and loyalty credits into the XML data, then persists the file.
	 */
	public void reWriteXMLSettings() {
		myXmlPresets.adjustBoughtFeature(myUser.getBoughtFeatures(),
				myUser.getLoyaltyCredits(), getBaseContext());
		myXmlPresets.writeXMLFile();
	}

	/**
	 * Reports tips as enabled when no setting is loaded yet.
	 */
	public boolean getTips() {
		if (currentSetting != null) {
			return currentSetting.tipsEnabled;
		}
		return true;
	}

	public void setTips(boolean tips) {
		currentSetting.tipsEnabled = tips;
	}

	public void setNormalFrequency(int frequency) {
		currentSetting.normalFrequency = frequency;
	}

	/**
	 * Stored values above 100 are divided by 20 and written back, so 2000 becomes 100 and later
	 * calls return it unchanged.
	 */
	public int getNormalFrequency() {
		if (currentSetting.normalFrequency > 100) {
			currentSetting.normalFrequency = currentSetting.normalFrequency / 20;
		}
		return currentSetting.normalFrequency;
	}

	public void setFrequencyChanged(boolean change) {
		frequencyChanged = change;
	}

	public boolean getFrequencyChanged() {
		return frequencyChanged;
	}

	/**
	 * Same scaling as getNormalFrequency: values above 100 are divided by 20 and stored back.
	 */
	public int getSubdivFrequency() {
		if (currentSetting.subdivFrequency > 100) {
			currentSetting.subdivFrequency = currentSetting.subdivFrequency / 20;
		}
		return currentSetting.subdivFrequency;
	}

	public void setSubdivFrequency(int frequency) {
		currentSetting.subdivFrequency = frequency;
	}

	/**
	 * Same scaling rule, applied to the accent sound.
	 */
	public int getAccentFrequency() {
		if (currentSetting.accentFrequency > 100) {
			currentSetting.accentFrequency = currentSetting.accentFrequency / 20;
		}
		return currentSetting.accentFrequency;
	}

	public void setAccentFrequency(int frequency) {
		currentSetting.accentFrequency = frequency;
	}

	public boolean getMute() {
		return currentSetting.mute;
	}

	public void setMute(boolean status) {
		currentSetting.mute = status;
	}

	public void setTime(float time) {
		currentSetting.time = time;
	}

	public float getTime() {
		return currentSetting.time;
	}

	public boolean getDisplayBeat() {
		return currentSetting.displayBeat;
	}

	public void setDisplayBeat(boolean status) {
		currentSetting.displayBeat = status;
	}

	/**
	 * Zero-based beat index within the measure, advanced and wrapped by incrementSection and read
	 * by setPercentage.
	 */
	public int currentSection = 0;
	private int beats = 0;

	/**
	 * Recomputes displayExit from the launch count only when presets are supported. Otherwise it
	 * returns the false value set in onCreate.
	 */
	public boolean checkExitAdvert() {
		if (EngineData.supportsPresets) {
			setupExitAdvert(myUser.getLaunchTime());
		}
		return displayExit;
	}

}
