/*
 * Base for the Robolectric tests. startApp builds HomeScreen and feeds the dial its surface
 * callbacks, helpers find HomeScreen's views by their place in the layout and drive menus and
 * dialogs, and closeApp runs after each test. closeApp keeps an order: the activity is destroyed
 * first, then the sound thread is ended and joined, and only then are the static fields set to
 * null by reflection, so that the next test starts without threads or views from the last one.
 */
package nz.co.ma.visualmetronome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import nz.co.ma.visualmetronome.presets.SavePreset;
import nz.co.ma.visualmetronome.threads.DrawLoop;
import nz.co.ma.visualmetronome.threads.MainLoop;
import nz.co.ma.visualmetronomepro.R;

/**
 * Starts the app as a user does, from the manifest's launcher intent, and plays the host's part
 * that Robolectric leaves out: the dial's surface callbacks. Closes the app after each test and
 * clears the statics the app keeps for the life of its process, since the test JVM outlives it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected ActivityController<HomeScreen> home;

	protected HomeScreen startApp() {
		EngineData app = data();
		// Taken from the application's own package manager, so it is the intent a launcher would
		// send.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		home = Robolectric.buildActivity(HomeScreen.class, launch).setup();
		DrawLoop dial = drawLoop(home.get());
		SurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(dial)).getFakeSurfaceHolder();
		// Every callback on the fake holder gets created and then changed, in the order a real
		// surface reports them.
		for (SurfaceHolder.Callback callback : ((ShadowSurfaceView) Shadow.extract(dial)).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			// The screen size stored in EngineData serves as the surface size.
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, app.ScreenWidth, app.ScreenHeight);
		}
		return home.get();
	}

	protected static EngineData data() {
		// Casting the application assumes the app's Application class is EngineData; any other
		// class makes the cast throw.
		return (EngineData) RuntimeEnvironment.getApplication();
	}

	protected static File settingsFile() {
		return new File(Environment.getExternalStorageDirectory(), "MetronomeSettings.xml");
	}

	/** The dial view HomeScreen puts first in its frame. */
	protected static DrawLoop drawLoop(HomeScreen screen) {
		ViewGroup frame = (ViewGroup) screen.findViewById(android.R.id.content);
		// Depends on the layout order: content view, then HomeScreen's frame, then the dial as its
		// first child.
		return (DrawLoop) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
	}

	/** HomeScreen's play (and stop) button, the last child of its frame. */
	protected static View playButton(HomeScreen screen) {
		ViewGroup frame = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// Depends on the play button being added last to the frame.
		return frame.getChildAt(frame.getChildCount() - 1);
	}

	/** Draws on a screen-sized canvas and returns the text written on it. */
	protected static List<String> textDrawn(Consumer<Canvas> draw) {
		final List<String> text = new ArrayList<>();
		// The Canvas subclass records every string drawn before drawing it, so tests read the text
		// without inspecting pixels.
		draw.accept(new Canvas(Bitmap.createBitmap(data().ScreenWidth, data().ScreenHeight, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String s, float x, float y, Paint paint) {
				text.add(s);
				super.drawText(s, x, y, paint);
			}
		});
		return text;
	}

	/** Saves the current settings under the name from the screen's Save menu. */
	protected static void save(Activity screen, String name) {
		shadowOf(screen).clickMenuItem(R.id.save);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the save posted to the main thread before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the preset list from HomeScreen's Load menu. */
	protected static Activity openLoadList(HomeScreen screen) {
		shadowOf(screen).clickMenuItem(R.id.load);
		Intent load = shadowOf(screen).getNextStartedActivity();
		// Fails here if Load opens anything other than SavePreset.
		assertEquals(SavePreset.class.getName(), load.getComponent().getClassName());
		return Robolectric.buildActivity(SavePreset.class, load).setup().get();
	}

	@After
	public void closeApp() throws Exception {
		// Skipped when no app was started, or when a test has already destroyed it by calling
		// closeApp itself.
		if (home != null && !home.get().isDestroyed()) {
			home.pause().stop().destroy();
		}
		if (DrawLoop.soundThread != null) {
			DrawLoop.soundThread.end();
			// Waits up to 2 s so the thread can release its audio device before its static field
			// is set to null.
			DrawLoop.soundThread.join(2000);
		}
		clear(HomeScreen.class, "myDrawLoop");
		clear(DrawLoop.class, "soundThread");
		clear(DrawLoop.class, "thread");
		clear(MainLoop.class, "drawpanel");
	}

	private static void clear(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		// The null receiver works only because these fields are static.
		field.set(null, null);
	}
}
