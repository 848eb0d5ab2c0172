/*
 * Checks what leaving HomeScreen does. While stopped, nothing is started. While playing, MyService
 * starts, keeps a non-clearable foreground notification that leads back to HomeScreen, and
 * playback carries on. A MyService start that carries the INIT_DATA extra finishes the activity.
 */
package nz.co.ma.visualmetronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import nz.co.ma.visualmetronome.threads.PlaySoundThread;
import nz.co.ma.visualmetronome.util.MyService;

public class BackgroundTest extends AppTestCase {

	@Test
	public void leavingWhilePlayingKeepsTheServiceWithANotificationBackToTheApp() {
		HomeScreen screen = startApp();
		// Leaving while stopped must start no service.
		home.userLeaving();
		assertNull(shadowOf(screen).getNextStartedService());

		playButton(screen).performClick();
		home.userLeaving();
		Intent started = shadowOf(screen).getNextStartedService();
		assertEquals(MyService.class.getName(), started.getComponent().getClassName());

		// Robolectric only records the start, so the service is built from the recorded intent and
		// given one start command.
		MyService service = Robolectric.buildService(MyService.class, started).create().startCommand(0, 1).get();
		// Runs work the service posted before the state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.isFinishing());
		assertTrue(PlaySoundThread.running);
		Notification ongoing = shadowOf(service).getLastForegroundNotification();
		assertTrue((ongoing.flags & Notification.FLAG_NO_CLEAR) != 0);
		Intent back = shadowOf(ongoing.contentIntent).getSavedIntent();
		assertEquals(HomeScreen.class.getName(), back.getComponent().getClassName());
		assertTrue(data().getPlaying());
	}

	@Test
	public void theServicesCloseBroadcastClosesTheApp() {
		HomeScreen screen = startApp();
		playButton(screen).performClick();
		home.userLeaving();

		// The extra is what marks this start as the close request; the intent is otherwise a plain
		// MyService start.
		Intent close = new Intent(screen, MyService.class).putExtra("INIT_DATA", "Hello");
		Robolectric.buildService(MyService.class, close).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(screen.isFinishing());
	}
}
