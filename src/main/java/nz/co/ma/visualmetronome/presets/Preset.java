/*
 * One row of the preset list: a name, a time-signature text and the EngineData that deletion goes
 * through.
 */
package nz.co.ma.visualmetronome.presets;

import android.widget.ImageButton;

import nz.co.ma.visualmetronome.EngineData;

public class Preset {
	private final EngineData myEngineData;
	private String name;
	private String timeSig;
	/**
	 * PresetAdapter.getView sets this each time the row is bound; it is null until the row is
	 * first drawn.
	 */
	public ImageButton deleteButton;
	public Preset(String name,String timeSig,EngineData myData) {
		this.name = name;
		setTimeSig(timeSig);
		this.myEngineData=myData;
	}
	public void removePreset(int index) {
		myEngineData.removePreset(index);
	}
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public String getTimeSig() {
		return timeSig;
	}
	public void setTimeSig(String timeSig) {
		this.timeSig = timeSig;
	}
	
	
}
