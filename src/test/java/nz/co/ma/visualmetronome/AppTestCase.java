package nz.co.ma.visualmetronome;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import nz.co.ma.visualmetronome.threads.DrawLoop;
import nz.co.ma.visualmetronome.threads.MainLoop;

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
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		home = Robolectric.buildActivity(HomeScreen.class, launch).setup();
		DrawLoop dial = drawLoop(home.get());
		SurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(dial)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : ((ShadowSurfaceView) Shadow.extract(dial)).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, app.ScreenWidth, app.ScreenHeight);
		}
		return home.get();
	}

	protected static EngineData data() {
		return (EngineData) RuntimeEnvironment.getApplication();
	}

	protected static File settingsFile() {
		return new File(Environment.getExternalStorageDirectory(), "MetronomeSettings.xml");
	}

	/** The dial view HomeScreen puts first in its frame. */
	protected static DrawLoop drawLoop(HomeScreen screen) {
		ViewGroup frame = (ViewGroup) screen.findViewById(android.R.id.content);
		return (DrawLoop) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
	}

	/** HomeScreen's play (and stop) button, the last child of its frame. */
	protected static View playButton(HomeScreen screen) {
		ViewGroup frame = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		return frame.getChildAt(frame.getChildCount() - 1);
	}

	@After
	public void closeApp() throws Exception {
		if (home != null && !home.get().isDestroyed()) {
			home.pause().stop().destroy();
		}
		if (DrawLoop.soundThread != null) {
			DrawLoop.soundThread.end();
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
		field.set(null, null);
	}
}
