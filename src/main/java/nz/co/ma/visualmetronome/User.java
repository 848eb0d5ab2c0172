/*
 * Holds one user's counters, credits and purchases in memory through plain setters and getters,
 * and prices features by index, since featureName and featureCost run in parallel.
 * getBoughtFeature reads the int array as flags where 1 means bought. proposeFeaturePage shows a
 * dialog whose positive button opens FeatureManager, where the credits are spent.
 */
package nz.co.ma.visualmetronome;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import nz.co.ma.visualmetronome.creditmanager.FeatureManager;

// The user's install time, launch count, loyalty credits and bought features, as read from the
// settings file.

public class User {

	// Feature numbers as the app uses them: 0 keeps the screen on, 1 is enabled on every install,
	// 2 saves more than two presets, 3 removes the adverts and 4 opens Adjust Sound.
	public static final String[] featureName = { "Keep Screen On",
			"Tap Tempo", "Unlimited Presets", "Remove Adverts", "Adjust Sound" };
	/**
	 * Parallel to featureName: feature i costs featureCost[i], so Unlimited Presets costs 30 and
	 * Tap Tempo costs 0.
	 */
	private static final int[] featureCost = { 10, 0, 30, 50, 20 };

	private Long installTime;
	private int launchTimes;
	private int loyaltyCredits;
	/**
	 * One entry per feature index; any value other than 1 reads as not bought. The setter and
	 * getter pass the same array, so a write through getBoughtFeatures changes this user.
	 */
	private int[] boughtFeatures;

	public void setInstallTime(Long time) {
		installTime = time;
	}

	public Long getInstallTime() {
		return installTime;
	}

	public void setLaunchTime(int launchTime) {
		launchTimes = launchTime;
	}

	public int getLaunchTime() {
		return launchTimes;
	}

	/**
	 * Counts launches in memory only; the value lasts only if it is later written out with the
	 * rest of the settings.
	 */
	public void incrementLaunchTimes() {
		launchTimes++;
	}

	public void setLoyaltyCredits(int credits) {
		loyaltyCredits = credits;
	}

	public int getLoyaltyCredits() {
		return loyaltyCredits;
	}

	public void setBoughtFeatures(int[] features) {
		boughtFeatures = features;
	}

	public int[] getBoughtFeatures() {
		return boughtFeatures;
	}

	/**
	 * False when no features were read from a settings file or the index is past them.
	 */
	public boolean getBoughtFeature(int feature) {
		return boughtFeatures != null && feature < boughtFeatures.length
				&& boughtFeatures[feature] == 1;
	}

	// The credits kept in the settings file are all the user can spend.
	public int gettotalPoints() {
		return loyaltyCredits;
	}

	public int getCostFeature(int feature) {
		// The index must be 0 to 4, as featureCost has five entries; any other index throws
		// ArrayIndexOutOfBoundsException.
		return featureCost[feature];
	}

	/**
	 * Offers the Feature Manager for a feature the user has not bought. Without presets support
	 * there is no settings file to hold a purchase, so a toast says so instead.
	 */
	public void proposeFeaturePage(int feature, final Context context,
			boolean supportsPresets) {
		if (supportsPresets) {
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle(featureName[feature]);
			alert.setMessage("This feature costs " + getCostFeature(feature)
					+ " credits. Enable it in the Feature Manager?");

			alert.setPositiveButton("Feature Manager",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// The context parameter is final so that this listener can use it to
							// start FeatureManager.
							context.startActivity(new Intent(context,
									FeatureManager.class));
						}
					});

			alert.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						// Nothing to do: a builder button dismisses the dialog on its own.
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});

			alert.show();
		} else {
			Toast.makeText(context,
					"Please enable Storage before going to the Feature Manager",
					Toast.LENGTH_LONG).show();
		}
	}
}
