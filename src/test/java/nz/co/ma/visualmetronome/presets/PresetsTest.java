/*
 * Saves presets from the home and settings screens through AppTestCase's save helper, lists them
 * with openLoadList, and checks loading, the refusal of empty names, and deletion against
 * EngineData and the settings file. getPresetLength counts the built-in Default Settings entry
 * while the load list leaves it out, so with three saved presets the count is 4 and the list shows
 * 3.
 */
package nz.co.ma.visualmetronome.presets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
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
		// Preset A is saved at tempo 90 with the default 4 beats; B differs from it in both.
		data().setTempo(90);
		save(screen, "A");
		data().setTempo(150);
		data().setBeats(3);
		save(screen, "B");
		assertEquals("Successfully saved preset!", ShadowToast.getTextOfLatestToast());

		ListView list = openLoadList(screen).findViewById(R.id.list_view);
		shadowOf(list).populateItems();
		// Two items, in the order they were saved, so B is at position 1.
		assertEquals(2, list.getCount());
		assertEquals("3/4 150", ((Preset) list.getItemAtPosition(1)).getTimeSig());

		// Loading A restores both its tempo and its beats over the current 150 and 3.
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
		// Saving from settings refuses an empty name too: the count stays at 1, the default entry
		// alone.
		save(settings, "");
		assertEquals(1, data().getPresetLength());
		save(settings, "S");
		assertEquals(2, data().getPresetLength());
	}

	@Test
	public void deletingPresetsRemovesEachChosenOneAfterConfirming() throws Exception {
		HomeScreen screen = startApp();
		save(screen, "A");
		save(screen, "B");
		save(screen, "C");
		ListView list = openLoadList(screen).findViewById(R.id.list_view);
		delete(list, 0);
		// 1 default + 3 saved = 4 entries, so one deletion leaves 3.
		assertEquals(3, data().getPresetLength());
		// With A gone the list shifts, so position 1 now holds C.
		delete(list, 1);

		String settings = new String(Files.readAllBytes(settingsFile().toPath()));
		assertTrue(settings.contains("<Name>Default Settings</Name>"));
		assertTrue(settings.contains("<Name>B</Name>"));
		assertFalse(settings.contains("<Name>A</Name>"));
		assertFalse(settings.contains("<Name>C</Name>"));
		// B is the only preset left in the list.
		assertEquals(1, list.getCount());
		assertEquals("B", ((Preset) list.getItemAtPosition(0)).getName());
	}

	/** Presses a listed preset's delete button and confirms. */
	private static void delete(ListView list, int position) {
		// Refreshes the child views, since an earlier deletion changes the rows.
		shadowOf(list).populateItems();
		int before = data().getPresetLength();
		list.getChildAt(position).findViewById(R.id.delete_buttonmine).performClick();
		// The delete button only asks for confirmation; the count is unchanged until the positive
		// button is pressed.
		assertEquals(before, data().getPresetLength());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
