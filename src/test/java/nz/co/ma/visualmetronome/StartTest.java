/*
 * Starts the app through AppTestCase and checks what a launch leaves behind: the dial's drawing
 * loop and buttons, the launch count in the settings file, and whether a tip toast appears. The
 * count carries over from one start to the next within a test, so the starts made by relaunch add
 * up.
 */
package nz.co.ma.visualmetronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import nz.co.ma.visualmetronome.threads.DrawLoop;

public class StartTest extends AppTestCase {

	@Test
	public void launcherOpensTheDialWithItsButtonsAndCountsTheLaunch() throws Exception {
		HomeScreen screen = startApp();

		assertTrue(drawLoop(screen) instanceof DrawLoop);
		assertEquals(View.VISIBLE, screen.findViewById(1001).getVisibility());
		assertEquals(View.VISIBLE, playButton(screen).getVisibility());
		String settings = new String(Files.readAllBytes(settingsFile().toPath()));
		// The first start writes a launch count of 1.
		assertTrue(settings, settings.contains("<LaunchTime>1</LaunchTime>"));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void aTipShowsOnEveryThirdLaunchWhileTipsAreOn() throws Exception {
		relaunch(2);
		assertNull(ShadowToast.getLatestToast());
		// This is the third launch, the first one to show a tip.
		startApp();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("TIP:"));
		home.pause().stop().destroy();

		data().setTips(false);
		ShadowToast.reset();
		// Launches 4 to 6 include the sixth, a third launch, yet no toast appears once tips are
		// off.
		relaunch(3);
		assertNull(ShadowToast.getLatestToast());
	}

	private void relaunch(int times) {
		for (int i = 0; i < times; i++) {
			startApp();
			home.pause().stop().destroy();
		}
	}
}
