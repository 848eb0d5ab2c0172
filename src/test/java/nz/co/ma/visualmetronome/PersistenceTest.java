/*
 * Checks that choices made before the home screen is torn down survive into the next start. The
 * same EngineData object is reused throughout: the test tears home down, clears the pro flag,
 * reruns onCreate by hand, starts the app again and then reads each value back.
 */
package nz.co.ma.visualmetronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PersistenceTest extends AppTestCase {

	@Test
	public void theDefaultPresetsOptionsSavedOnLeavingComeBackAtTheNextStart() {
		startApp();
		EngineData data = data();
		data.setTips(false);
		data.setMute(true);
		data.setBiDirectional(true);
		data.setDisplayBeat(true);
		data.currentSetting.selectedPack = 2;
		data.setNormalFrequency(600);
		data.setSubdivFrequency(1000);
		data.setAccentFrequency(2000);
		home.pause().stop().destroy();

		// The next start: a new process begins with the pro flag unset and reads the settings file.
		data.setPro(false);
		data.onCreate();
		startApp();

		assertFalse(data.getTips());
		assertTrue(data.getMute());
		assertTrue(data.getBiDirectional());
		assertTrue(data.getDisplayBeat());
		assertEquals(2, data.currentSetting.selectedPack);
		// The frequencies come back as a twentieth of the values set: 600 gives 30, 1000 gives 50
		// and 2000 gives 100.
		assertEquals(30, data.getNormalFrequency());
		assertEquals(50, data.getSubdivFrequency());
		assertEquals(100, data.getAccentFrequency());
	}
}
