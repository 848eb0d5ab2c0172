package nz.co.ma.visualmetronome.presets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import nz.co.ma.visualmetronome.AppTestCase;
import nz.co.ma.visualmetronome.HomeScreen;
import nz.co.ma.visualmetronome.SettingsScreen;
import nz.co.ma.visualmetronomepro.R;

public class PresetsTest extends AppTestCase {

	@Test
	public void savedPresetsAreListedAndLoaded() throws Exception {
		HomeScreen screen = startApp();
		data().setTempo(90);
		save(screen, "A");
		data().setTempo(150);
		data().setBeats(3);
		save(screen, "B");
		assertEquals("Successfully saved preset!", ShadowToast.getTextOfLatestToast());

		ListView list = openLoadList(screen).findViewById(R.id.list_view);
		shadowOf(list).populateItems();
		assertEquals(2, list.getCount());
		assertEquals("3/4 150", ((Preset) list.getItemAtPosition(1)).getTimeSig());

		shadowOf(list).performItemClick(0);
		assertEquals(90, data().getTempo());
		assertEquals(4, data().getBeats());
	}

	@Test
	public void anEmptyNameIsRefusedOnBothScreens() throws Exception {
		HomeScreen screen = startApp();
		save(screen, "");
		assertEquals("Sorry you need to enter a name for the preset", ShadowToast.getTextOfLatestToast());

		screen.findViewById(1001).performClick();
		Activity settings = Robolectric.buildActivity(SettingsScreen.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		save(settings, "");
		assertEquals(1, data().getPresetLength());
		save(settings, "S");
		assertEquals(2, data().getPresetLength());
	}

	@Test
	public void deletingAPresetRemovesThatOneAfterConfirming() throws Exception {
		HomeScreen screen = startApp();
		save(screen, "A");
		save(screen, "B");
		ListView list = openLoadList(screen).findViewById(R.id.list_view);
		shadowOf(list).populateItems();

		list.getChildAt(0).findViewById(R.id.delete_buttonmine).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, data().getPresetLength());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		String settings = new String(Files.readAllBytes(settingsFile().toPath()));
		assertTrue(settings.contains("<Name>Default Settings</Name>"));
		assertTrue(settings.contains("<Name>B</Name>"));
		assertFalse(settings.contains("<Name>A</Name>"));
		assertEquals(1, list.getCount());
		assertEquals("B", ((Preset) list.getItemAtPosition(0)).getName());
	}

	private static void save(Activity screen, String name) {
		shadowOf(screen).clickMenuItem(R.id.save);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Activity openLoadList(HomeScreen screen) {
		shadowOf(screen).clickMenuItem(R.id.load);
		Intent load = shadowOf(screen).getNextStartedActivity();
		assertEquals(SavePreset.class.getName(), load.getComponent().getClassName());
		return Robolectric.buildActivity(SavePreset.class, load).setup().get();
	}
}
