package com.WelreNex.postitial.smaato;

import com.smaato.soma.UserSettings;

/**
 * Stand-in for the Postitial SDK's Smaato user settings, whose source is not in the tree. Nothing
 * about the user is set, and location updates stay off.
 */
public class PostitialSmaatoUserSettings {
	private static final UserSettings settings = new UserSettings();

	public static UserSettings getSettings() {
		return settings;
	}

	public static boolean isLocationUpdateEnabled() {
		return false;
	}
}
