/*
 * Drives the dial with synthetic MotionEvents placed by angle and radius from EngineData's centre
 * point, and moves the main looper's clock forward to time taps, long presses and timeouts. The
 * tests cover the tempo ring and its marks, the tempo limits, tap tempo and tap sessions, and the
 * beat dialog opened by a double tap on a wedge. frame() draws the dial once and returns its text;
 * this is how the tests see the readout and also how work the dial does per frame, such as held
 * marks and session timeouts, gets to run.
 */
package nz.co.ma.visualmetronome;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ToggleButton;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import nz.co.ma.visualmetronome.threads.DrawLoop;
import nz.co.ma.visualmetronome.util.StaticValues;
import nz.co.ma.visualmetronomepro.R;

/**
 * Jobs 3 to 5 on the dial, touched as a user does. Robolectric never hands MainLoop a canvas, so
 * the test draws the dial's frames itself where the dial acts on a frame.
 */
@Config(instrumentedPackages = "nz.co.ma.visualmetronome")
public class DialTest extends AppTestCase {

	private DrawLoop dial;
	private long downTime;

	@Before
	public void openApp() {
		dial = drawLoop(startApp());
	}

	@Test
	public void ringAndMarksSetTheTempoShownWithItsName() {
		// Screen y grows downward, so -90 degrees is straight above the centre and 0 is to its
		// right.
		ring(ACTION_DOWN, -90);
		assertEquals(155, data().getTempo());
		ring(ACTION_MOVE, 0);
		ring(ACTION_UP, 0);
		assertEquals(232, data().getTempo());
		List<String> shown = frame();
		assertTrue(shown.toString(), shown.contains("232") && shown.contains("PRESTISSIMO"));

		mark(1, false);
		assertEquals(233, data().getTempo());
		// Held: one step at the press, then one per 40 ms frame once the long press is seen.
		mark(-1, true);
		advance(ViewConfiguration.getLongPressTimeout() + 50);
		for (int i = 0; i < 5; i++) {
			frame();
			advance(50);
		}
		event(ACTION_UP, 0, 0);
		assertEquals(228, data().getTempo());
	}

	@Test
	public void tempoStaysWithin10To300AndRingGapAndHiddenMarksDoNothing() {
		ring(ACTION_DOWN, 80.5);
		assertEquals(300, data().getTempo());
		ring(ACTION_MOVE, 90);
		ring(ACTION_UP, 90);
		assertEquals(300, data().getTempo());
		// A frame is drawn before the mark press so the press meets the readout that frame shows.
		frame();
		mark(1, false);
		assertEquals(300, data().getTempo());

		ring(ACTION_DOWN, 105);
		ring(ACTION_UP, 105);
		assertEquals(10, data().getTempo());
		frame();
		mark(-1, false);
		assertEquals(10, data().getTempo());

		// 1.3 s after the finger lifts the readout hides, and its marks with it.
		advance(1400);
		assertFalse(frame().contains("10"));
		mark(1, false);
		assertEquals(10, data().getTempo());
	}

	@Test
	public void tapsInTheCentreSetTempoAndBeats() {
		for (int i = 0; i < 3; i++) {
			// 500 ms between taps is 60000 / 500 = 120 BPM.
			advance(500);
			tapCentre();
		}
		assertEquals(120, data().getTempo());
		assertEquals(3, data().getBeats());

		// Steady taps go on past the hundredth.
		for (int i = 3; i < 105; i++) {
			advance(500);
			tapCentre();
		}
		assertEquals(120, data().getTempo());
	}

	@Test
	public void tapSessionStartsAtOneBeatAndEndsAfterItsTimeout() {
		// With tap time signature off, taps leave the beats at 4.
		data().setTapTimeSig(false);
		tapCentre();
		advance(500);
		tapCentre();
		advance(2000);
		frame();
		assertEquals(4, data().getBeats());

		data().setTapTimeSig(true);
		tapCentre();
		// The first tap of a session sets the beats to 1; each later tap in the session adds one.
		assertEquals(1, data().getBeats());
		for (int i = 0; i < 4; i++) {
			advance(400);
			tapCentre();
		}
		// At 150 BPM the session ends 400 * 1.4 + 1200 = 1760 ms after the last tap.
		advance(1500);
		frame();
		tapCentre();
		assertEquals(6, data().getBeats());
		// Its 1500 ms brings the average to 620 ms, 96 BPM: the session ends 625 * 1.4 + 1200 = 2075 ms later.
		advance(2100);
		frame();
		assertEquals(6, data().getBeats());
		tapCentre();
		// After the timeout, a tap starts a new session at one beat.
		assertEquals(1, data().getBeats());
	}

	@Test
	public void doubleTapOnAWedgeOpensItsBeatSettings() {
		AlertDialog dialog = doubleTapWedge(1);
		assertEquals("Beat 2 Settings", shadowOf(dialog).getTitle().toString());
		dialog.findViewById(R.id.accentgl).performClick();
		dialog.findViewById(R.id.enabledtgl).performClick();
		assertTrue(data().getAccentBeat(1));
		assertFalse(data().getEnableBeat(1));
	}

	@Test
	public void lastWedgeIsTheLastBeatAndADisabledBeatsAccentIsLocked() {
		AlertDialog dialog = doubleTapWedge(3);
		assertEquals("Beat 4 Settings", shadowOf(dialog).getTitle().toString());
		dialog.findViewById(R.id.enabledtgl).performClick();
		assertFalse(data().getEnableBeat(3));
		assertTrue(data().getEnableBeat(2));
		assertFalse(dialog.findViewById(R.id.accentgl).isEnabled());
		dialog.dismiss();

		dialog = doubleTapWedge(3);
		assertFalse(((ToggleButton) dialog.findViewById(R.id.enabledtgl)).isChecked());
		assertFalse(dialog.findViewById(R.id.accentgl).isEnabled());
	}

	/** Double taps beat i's wedge of the dial's beats, above the dial and just outside it. */
	private AlertDialog doubleTapWedge(int beat) {
		// The beats split the half circle above the centre, from -180 at the left to 0 at the
		// right, and this aims at the middle of wedge i: with 4 beats, wedge 1 is at -180 + 1.5 *
		// 45 = -112.5.
		double degrees = -180 + (beat + 0.5) * 180 / data().getBeats();
		for (int i = 0; i < 2; i++) {
			touch(ACTION_DOWN, degrees, 1.15);
			touch(ACTION_UP, degrees, 1.15);
			// The two taps are 100 ms apart, so they form a double tap.
			advance(100);
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void tapCentre() {
		touch(ACTION_DOWN, 0, 0);
		event(ACTION_UP, 0, 0);
	}

	private void ring(int action, double degrees) {
		touch(action, degrees, 0.7);
	}

	/** Touches a point at the angle and the share of the dial's radius from its centre. */
	private void touch(int action, double degrees, double radii) {
		// The radius is half the dial's width: 0.7 radii on a 600 px dial is 210 px from the
		// centre.
		double distance = radii * dial.myDial.getWidth() / 2;
		event(action, data().centerPointX + distance * Math.cos(Math.toRadians(degrees)),
				data().centerPointY + distance * Math.sin(Math.toRadians(degrees)));
	}

	/** Presses the + (sign 1) or - (sign -1) mark beside the readout, 30 dp wider than its text. */
	private void mark(int sign, boolean hold) {
		Paint readout = new Paint();
		readout.setTextSize(StaticValues.SPtoPixels(46));
		String tempo = Integer.toString(data().getTempo());
		Rect bounds = new Rect();
		readout.getTextBounds(tempo, 0, tempo.length(), bounds);
		// Half of the text width plus 30 dp, plus 25 dp: for 100 px of text at density 1, that is
		// 65 + 25 = 90 px from the centre line.
		int offset = ((int) readout.measureText(tempo) + StaticValues.DPtoPixels(30)) / 2 + StaticValues.DPtoPixels(25);
		// Aims at the readout's vertical middle, half the text's height above 35% of the screen
		// height.
		event(ACTION_DOWN, data().ScreenWidth / 2 + sign * offset, data().ScreenHeight * 0.35 - bounds.height() / 2);
		if (!hold) {
			event(ACTION_UP, 0, 0);
		}
	}

	private void event(int action, double x, double y) {
		if (action == ACTION_DOWN) {
			// downTime is kept from the press, so the moves and the release that follow belong to
			// the same gesture and a long press can be timed from it.
			downTime = SystemClock.uptimeMillis();
		}
		MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, (float) Math.round(x), (float) Math.round(y), 0);
		dial.dispatchTouchEvent(ev);
		ev.recycle();
		// Runs at once whatever the event posted to the main looper.
		advance(0);
	}

	private static void advance(long millis) {
		// Moves the paused looper's clock forward and runs the tasks that fall due, so SystemClock
		// moves with it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Draws the dial as MainLoop would on a screen-sized canvas and returns the text it wrote. */
	private List<String> frame() {
		return textDrawn(dial.myDial::draw);
	}
}
