/*
 * Checks how banners depend on the version: HomeScreen's frame holds no banner in the pro build,
 * and with pro turned off at runtime SettingsScreen puts an empty BannerView above its list. It
 * also checks the exit toast across several launches, using AppTestCase's startApp and closeApp so
 * that each launch and exit takes the full lifecycle.
 */
package nz.co.ma.visualmetronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.smaato.soma.BannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import nz.co.ma.visualmetronomepro.R;

public class AdvertsTest extends AppTestCase {

	@Test
	public void theProVersionShowsNoBanner() {
		HomeScreen screen = startApp();

		// the dial, the settings button and the play button only
		assertEquals(3, ((ViewGroup) drawLoop(screen).getParent()).getChildCount());
	}

	@Test
	public void settingsShowsItsListAboveAnEmptyBannerWhenNotPro() {
		HomeScreen screen = startApp();
		data().setPro(false);
		// Robolectric only records the started intent, so the test builds SettingsScreen from it.
		screen.findViewById(1001).performClick();
		ActivityController<SettingsScreen> settings = Robolectric.buildActivity(SettingsScreen.class, shadowOf(screen).getNextStartedActivity()).setup();
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup advert = settings.get().findViewById(R.id.myAdvert);
		assertTrue(advert.getChildAt(0) instanceof BannerView);
		assertEquals(0, ((ViewGroup) advert.getChildAt(0)).getChildCount());
		assertEquals(12, ((ListView) settings.get().findViewById(R.id.list_view)).getAdapter().getCount());
		// Closed here because AppTestCase tears down only HomeScreen.
		settings.pause().stop().destroy();
	}

	@Test
	public void leavingOnEveryThirdLaunchShowsTheExitToast() throws Exception {
		leaveWithoutPro();
		// The first exit gives no toast.
		assertNull(ShadowToast.getLatestToast());
		// A launch without leaving through the back button still counts toward the third.
		startApp();
		closeApp();
		leaveWithoutPro();
		assertEquals("Please Support this app", ShadowToast.getTextOfLatestToast());
	}

	private void leaveWithoutPro() throws Exception {
		startApp();
		// Pro is switched off only after the launch, so it affects the exit and not the start.
		data().setPro(false);
		home.get().onBackPressed();
		closeApp();
	}
}
