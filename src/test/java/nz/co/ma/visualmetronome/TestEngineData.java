/*
 * Runs ahead of EngineData's own start-up on every onCreate, including the direct calls that tests
 * make, so whatever that start-up reads from ANDROID_ID is the same fixed value in every run.
 */
package nz.co.ma.visualmetronome;

import android.provider.Settings;

/**
 * The Application Robolectric uses in tests (Test + the manifest's application class): it gives
 * the test device the ANDROID_ID a real device has before EngineData reads it.
 */
public class TestEngineData extends EngineData {

	/**
	 * Kept constant, so repeated onCreate calls rewrite the same id.
	 */
	static final String DEVICE_ID = "9774d56d682e549c";

	@Override
	public void onCreate() {
		// Written before super.onCreate, so the value is already present when the parent start-up
		// runs.
		Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
		super.onCreate();
	}
}
