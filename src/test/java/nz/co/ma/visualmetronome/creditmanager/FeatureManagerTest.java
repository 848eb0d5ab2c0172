/*
 * Exercises the feature manager with the pro flag cleared: the button in settings row 11 opens
 * FeatureManager, whose list items are bought against the credits shown in its points view. After
 * each purchase or refusal, onCreate is rerun on EngineData to show what was stored. Every test
 * goes through openSettings, which clears the pro flag after startApp.
 */
package nz.co.ma.visualmetronome.creditmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import nz.co.ma.visualmetronome.AppTestCase;
import nz.co.ma.visualmetronome.HomeScreen;
import nz.co.ma.visualmetronome.SettingsScreen;
import nz.co.ma.visualmetronomepro.R;

public class FeatureManagerTest extends AppTestCase {

	@Test
	public void enableMoreFeaturesOpensTheManagerWithTheFileCredits() {
		assertEquals("20", points(openFeatureManager()));
	}

	@Test
	public void buyingAnAffordableFeatureTicksItAndKeepsItAfterARestart() {
		FeatureManager manager = openFeatureManager();
		ListView list = features(manager);
		// After two clicks on item 0, the credits read 10, down from 20.
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(0);

		assertEquals("10", points(manager));
		assertEquals(View.VISIBLE, features(manager).getChildAt(0).findViewById(R.id.tick).getVisibility());
		// Rerunning onCreate rereads the saved state, so the bought flag and the 10 remaining
		// credits must already have been stored.
		data().onCreate();
		assertTrue(data().myUser.getBoughtFeature(0));
		assertEquals(10, data().getPoints());
	}

	@Test
	public void aFeatureTheCreditsDoNotCoverIsRefused() {
		FeatureManager manager = openFeatureManager();
		ListView list = features(manager);
		// Item 3 costs more than the 20 credits held.
		shadowOf(list).performItemClick(3);

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry"));
		assertEquals("20", points(manager));
		// Nothing changes: no tick, no charge, and nothing stored, as the reread after onCreate
		// confirms.
		assertEquals(View.INVISIBLE, features(manager).getChildAt(3).findViewById(R.id.tick).getVisibility());
		data().onCreate();
		assertFalse(data().myUser.getBoughtFeature(3));
		assertEquals(20, data().getPoints());
	}

	@Test
	public void keepScreenOnOffersTheFeatureManagerWhenNotBought() {
		SettingsScreen settings = openSettings();
		ListView list = settings.findViewById(R.id.list_view);
		shadowOf(list).populateItems();
		// With the feature not bought, row 4 opens a dialog instead of toggling the wake lock.
		shadowOf(list).performItemClick(4);

		// The dialog's positive button starts FeatureManager, and the wake lock stays off.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FeatureManager.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertFalse(data().getWakeLock());
	}

	private SettingsScreen openSettings() {
		HomeScreen screen = startApp();
		// The flag is cleared after startApp, so the screens built next take the path where
		// features must be bought.
		data().setPro(false);
		screen.findViewById(1001).performClick();
		return Robolectric.buildActivity(SettingsScreen.class, shadowOf(screen).getNextStartedActivity()).setup().get();
	}

	private FeatureManager openFeatureManager() {
		SettingsScreen settings = openSettings();
		ListView list = settings.findViewById(R.id.list_view);
		// Row 11's view is made straight from the adapter because this list is never laid out; its
		// button starts FeatureManager.
		list.getAdapter().getView(11, null, list).findViewById(R.id.button1).performClick();
		Intent open = shadowOf(settings).getNextStartedActivity();
		assertEquals(FeatureManager.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(FeatureManager.class, open).setup().get();
	}

	private static ListView features(FeatureManager manager) {
		ListView list = manager.findViewById(R.id.list);
		// populateItems creates the row views so that getChildAt can find the ticks.
		shadowOf(list).populateItems();
		return list;
	}

	private static String points(FeatureManager manager) {
		return ((TextView) manager.findViewById(R.id.points)).getText().toString();
	}
}
