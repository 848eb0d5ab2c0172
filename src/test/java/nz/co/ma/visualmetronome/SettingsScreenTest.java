/*
 * Drives the settings screen's list as a user would, by opening it from the home screen and
 * clicking its rows, checkboxes and spinners, then checks the matching EngineData values.
 * openSettings must run first in each test, since the row helpers read the list field it sets.
 * Every helper ends with layOut, so posted listener work has run and the rows are rebound before
 * the next assertion.
 */
package nz.co.ma.visualmetronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import nz.co.ma.visualmetronome.presets.Preset;
import nz.co.ma.visualmetronome.threads.DrawLoop;
import nz.co.ma.visualmetronomepro.R;

public class SettingsScreenTest extends AppTestCase {

	/**
	 * Set by openSettings; row, clickRow, select and ticked all read it and throw a null pointer
	 * exception if it has not been set.
	 */
	private ListView list;

	/** Opens the settings screen from HomeScreen's settings button, as a user does. */
	private void openSettings() {
		// A second call reuses the running home screen, so values chosen the first time are still
		// in EngineData when the list is rebuilt.
		HomeScreen screen = home == null ? startApp() : home.get();
		screen.findViewById(1001).performClick();
		// Robolectric only records the started intent, so the screen is built from it by hand;
		// setup takes it through create, start and resume.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		SettingsScreen settings = Robolectric.buildActivity(SettingsScreen.class, intent).setup().get();
		list = (ListView) settings.findViewById(R.id.list_view);
		layOut();
	}

	/** Runs posted work, then lays the list out tall enough to hold all twelve rows. */
	private void layOut() {
		shadowOf(Looper.getMainLooper()).idle();
		// At 4000 pixels high every row gets a child view; a shorter list would leave the lower
		// rows unbound, and row() would return null for them.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// Laying out can post more work, so the looper is drained again.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View row(int position) {
		// Child views are indexed from the first visible row; with the tall layout that row is 0,
		// so position 7 is child 7.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private void clickRow(int position) {
		// The position is passed as both position and id, so the list's item listener acts as it
		// does for a real tap.
		list.performItemClick(row(position), position, position);
		layOut();
	}

	/**
	 * The spinner's selection listener runs only once the looper is idled, which layOut does.
	 */
	private void select(int position, int spinnerId, int item) {
		((Spinner) row(position).findViewById(spinnerId)).setSelection(item);
		layOut();
	}

	private boolean ticked(int position) {
		return ((CheckBox) row(position).findViewById(R.id.mycheckbox)).isChecked();
	}

	@Test
	public void tickRowsToggleTheirSettingFromTheRowAndFromTheCheckbox() {
		openSettings();
		EngineData data = data();
		// Rows and getters pair by index, from row 3 with the needle setting to row 10 with the
		// beat display; rows 0 and 1 hold spinners, rows 2 and 7 open dialogs and row 11 holds a
		// button.
		int[] rows = { 3, 4, 5, 6, 8, 9, 10 };
		BooleanSupplier[] settings = { data::getDisplayNeedle, data::getWakeLock, data::getTapTimeSig,
				data::getTips, data::getMute, data::getBiDirectional, data::getDisplayBeat };
		// Row 4 toggles directly here because the pro flag is left as startApp sets it;
		// FeatureManagerTest clears that flag, and the same row then opens a dialog instead.
		for (int i = 0; i < rows.length; i++) {
			boolean before = settings[i].getAsBoolean();
			assertEquals("row " + rows[i], before, ticked(rows[i]));

			// Clicking the row flips both the setting and its checkbox, and clicking the checkbox
			// flips them back, so each pass leaves its setting as it found it.
			clickRow(rows[i]);
			assertEquals("row " + rows[i], !before, settings[i].getAsBoolean());
			assertEquals("row " + rows[i], !before, ticked(rows[i]));

			row(rows[i]).findViewById(R.id.mycheckbox).performClick();
			layOut();
			assertEquals("row " + rows[i], before, settings[i].getAsBoolean());
			assertEquals("row " + rows[i], before, ticked(rows[i]));
		}
		// Nothing to buy on the pro path: Enable More Features keeps its place but is hidden.
		assertEquals(View.INVISIBLE, row(11).findViewById(R.id.button1).getVisibility());
	}

	@Test
	public void spinnersSetBeatsNoteValueAndSubdivisionsAndShowThemWhenReopened() throws Exception {
		openSettings();
		// Spinner positions are zero-based: position 6 of the beats spinner gives 7 beats, and
		// position 2 of the subdivisions spinner gives 3.
		select(0, R.id.spinner, 6);
		select(1, R.id.subdivSpinner, 2);
		// Note-value positions 0 to 3 map to times 0.5, 1, 2 and 4; the loop ends on position 3,
		// which is time 4.
		float[] times = { 0.5F, 1F, 2F, 4F };
		for (int i = 0; i < times.length; i++) {
			select(0, R.id.spinner2, i);
			assertEquals(times[i], data().getTime(), 0F);
		}
		assertEquals(7, data().getBeats());
		assertEquals(3, data().getSubdivisions());

		// Reopening rebuilds the rows from EngineData, so each spinner must show the position that
		// produced the stored value.
		openSettings();
		assertEquals(4F, data().getTime(), 0F);
		assertEquals(3, ((Spinner) row(0).findViewById(R.id.spinner2)).getSelectedItemPosition());
		assertEquals(6, ((Spinner) row(0).findViewById(R.id.spinner)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) row(1).findViewById(R.id.subdivSpinner)).getSelectedItemPosition());

		// Note value 16 reads as /16 under the dial and in the preset list.
		Method render = DrawLoop.class.getDeclaredMethod("render", Canvas.class);
		// render is private, so it is reached by reflection; invoke's checked exceptions are
		// rethrown as an AssertionError because the lambda cannot throw them.
		render.setAccessible(true);
		assertTrue(textDrawn(canvas -> {
			try {
				render.invoke(drawLoop(home.get()), canvas);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}).contains("1:7/16"));
		save(home.get(), "Sixteenths");
		ListView presets = openLoadList(home.get()).findViewById(R.id.list_view);
		// The saved preset is the first item in the load list, and its summary joins the same 7/16
		// with the current tempo.
		assertEquals("7/16 " + data().getTempo(), ((Preset) presets.getItemAtPosition(0)).getTimeSig());
	}

	@Test
	public void accentNotesDialogSetsAccentsAndShowsThemWhenReopened() {
		openSettings();
		// Position 5 gives 6 beats, so the accent dialog lists six notes.
		select(0, R.id.spinner, 5);
		clickRow(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Select Accent Notes", shadowOf(dialog).getTitle().toString());
		assertEquals(6, dialog.getListView().getCount());
		assertFalse(data().getAccentBeat(2));

		// Ticking a note sets its accent at once, before the positive button is pressed.
		shadowOf(dialog).clickOnItem(2);
		assertTrue(data().getAccentBeat(2));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		clickRow(2);
		AlertDialog reopened = ShadowAlertDialog.getLatestAlertDialog();
		// Note 0 is ticked without having been clicked, so the first beat is already accented;
		// note 1 stays unticked.
		assertTrue(reopened.getListView().isItemChecked(0));
		assertTrue(reopened.getListView().isItemChecked(2));
		assertFalse(reopened.getListView().isItemChecked(1));
	}

	@Test
	public void adjustSoundOpensFrequencyAdjustmentAndItsSoundPackIsKept() {
		openSettings();
		// Row 7 opens the frequency dialog. Its sound-pack spinner offers one entry per sound-pack
		// location and starts on the selected pack.
		clickRow(7);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Frequency Adjustment", shadowOf(dialog).getTitle().toString());
		Spinner pack = (Spinner) dialog.findViewById(R.id.sound_pack);
		assertEquals(data().mySoundPacks.locations.length, pack.getCount());
		assertEquals(data().currentSetting.selectedPack, pack.getSelectedItemPosition());

		// The pick reaches selectedPack only after the looper runs, and it also raises the
		// frequency-changed flag.
		pack.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, data().currentSetting.selectedPack);
		assertTrue(data().getFrequencyChanged());
	}
}
