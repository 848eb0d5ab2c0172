/*
 * Loads each raw sound resource named in locations and stores its samples in packs, in order, as
 * short arrays made by AudioHelper.
 */
package nz.co.ma.visualmetronome.soundpacks;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SoundPacks {

	public SoundPacks(Context context) {
		int resID;
		InputStream soundFile;
		for (int i=0; i<locations.length; i++){
			resID = context.getResources().getIdentifier(locations[i], "raw", context.getPackageName());
			soundFile = context.getResources().openRawResource(resID);
			// If a sound fails to convert, the error is only logged and no entry is added, so
			// packs then holds fewer entries than locations.
			try {
				packs.add(AudioHelper.sampleToShortArray(soundFile, true));
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	public ArrayList<short[]> packs = new ArrayList<short[]>();

	public final String[] locations = {
			"synth_beep",
			"beep",
			"clave",
			"drumstick"
			
	};
}
