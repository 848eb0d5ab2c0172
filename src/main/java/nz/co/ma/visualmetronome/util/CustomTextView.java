/*
 * A TextView that rewrites its own text from the shared EngineData every time it draws. The "beat"
 * view shows the current section out of the beat count, and the "BPM" view shows the tempo.
 */
package nz.co.ma.visualmetronome.util;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import nz.co.ma.visualmetronome.EngineData;

/**
 * Text View that redraws its text from the engine data, either as the current beat ("beat")
 * or as the tempo ("BPM")
 */
public class CustomTextView extends TextView {


	private EngineData myEngineData;
	private String type;
	private int num;



	public CustomTextView(Context context, EngineData engineData, String viewType){
		super(context);
		myEngineData = engineData;
		type = viewType;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (type == "beat") {
			// The +1 shows currentSection counted from one, so section 2 with 4 beats reads "3/4".
			setText(Integer.toString(myEngineData.currentSection + 1));
			append("/");
			append(Integer.toString(myEngineData.getBeats()));
		}
		if (type == "BPM") {
			setText(Integer.toString(myEngineData.getTempo()));
		}
	}

}
