/*
 * Holds one metronome preset: tempo, time signature, per-beat accent and enabled flags,
 * subdivisions, and display and sound options. The no-argument constructor fills a fixed default
 * preset. The Node constructor reads the child elements of an XML preset by element name and
 * ignores names it does not know. Any field with no matching child keeps its initializer or the
 * Java default. Beat maps are 32-entry boolean arrays, and the AsString methods turn them back
 * into strings of 1s and 0s with one character per beat.
 */
package nz.co.ma.visualmetronome;

import android.util.Log;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CurrentSettings {

	private int BPM;
	private int beatsPerMeasure;
	private boolean[] accentMap;
	private boolean[] enabledMap;
	private boolean doubleTime;
	/**
	 * Tempo multiplier: 1 for normal time and 2 when DoubleTime is "true". A non-boolean
	 * DoubleTime value is stored here as the parsed number.
	 */
	public float time = 1.0F;
	private String presetName;
	private int subdivisions;
	private boolean displayNeedle;
	private boolean wakeLock;
	private boolean tapEffectTimeSig;
	public boolean mute;
	public boolean biDirectional;
	public boolean displayBeat;
	public int selectedPack = 0;
	public boolean tipsEnabled = true;
	/**
	 * Click frequencies for normal, subdivided and accented beats. The Node constructor replaces
	 * them only when its pro check passes, and otherwise these values stay.
	 */
	public int normalFrequency = 900;
	public int subdivFrequency = 1320;
	public int accentFrequency = 1760;
	
	/**
	 * Constructor for "Default" preset
	 */
	public CurrentSettings() {
		this.setPresetName("Default");
		this.setBPM(60);
		this.setBeatsPerMeasure(4);
		this.setTime(1);
        
        // Only beat 0 is accented, so getAccentMapAsString gives "1" followed by 31 "0"s.
        boolean tempBool[] = new boolean[32];
        
		for (int j = 0; j < 32; j++) {
	        if (j == 0) {
	            tempBool[j] = true;
	        }
	        else {
	            tempBool[j] = false;
	        }
	        this.setAccentMap(tempBool);
	    }

        // In the default preset all 32 beats start enabled.
        boolean tempBool2[] = new boolean[32];
		for (int j = 0; j < 32; j++) {
        	tempBool2[j] = true;
		}
		this.setEnabledMap(tempBool2);
		
		this.setSubdivisions(1);
		this.setDisplayNeedle(true);
		this.setWakeLock(false);		
		this.setTapEffectTimeSig(true);
	}
	
	/**
	 *  Constructor for creating CurrentSettings from a preset node
	 */
	public CurrentSettings(final Node preset, final EngineData myEngineData) {
		// Children are read in document order, so a repeated element name keeps its last value.
		// Non-numeric text makes Integer.parseInt or Float.parseFloat throw NumberFormatException,
		// which ends construction.
		NodeList presetSettings = preset.getChildNodes();
		for (int i = 0; i < presetSettings.getLength(); i++) {
			final Node child = presetSettings.item(i);
			
			if (child.getNodeName().contentEquals("Name")) {
				this.setPresetName(child.getTextContent());
			}

			if(child.getNodeName().contentEquals("BPM")) {
				this.setBPM(Integer.parseInt(child.getTextContent()));
			}

			// ---- Start Pro feature ---- //
			if (myEngineData.getPro() || myEngineData.myUser.getBoughtFeature(4)) {
				if(child.getNodeName().contentEquals("Normal_Frequency")) {
					normalFrequency = Integer.parseInt(child.getTextContent());
				}
				if(child.getNodeName().contentEquals("Subdiv_Frequency")) {
					subdivFrequency = Integer.parseInt(child.getTextContent());
				}
				if(child.getNodeName().contentEquals("Accent_Frequency")) {
					accentFrequency = Integer.parseInt(child.getTextContent());
				}
			}
			// ---- End Pro feature ---- //

			if(child.getNodeName().contentEquals("BeatsPerMeasure")) {
				this.setBeatsPerMeasure(Integer.parseInt(child.getTextContent()));
			}
			
			if(child.getNodeName().contentEquals("DoubleTime")) {
				// Accepts the literal true or false, which become time 2 or 1, or numeric text
				// such as "1.5", which is stored as it is.
				if (child.getTextContent().contentEquals("true") || child.getTextContent().contentEquals("false") ) {
					boolean doubleBol = Boolean.parseBoolean(child.getTextContent());
					if (doubleBol) {
						this.setTime(2);
						Log.d("Current Settings", "timming is bol");
					}
					else
						this.setTime(1);
				}	
				else{
					this.setTime(Float.parseFloat(child.getTextContent()));            
				}
			}

			if(child.getNodeName().contentEquals("AccentMap")) {
				String myAccentMap = child.getTextContent();
				boolean tempBool[] = new boolean[32];	// Only 32 beats are supported
				// Only the first 32 characters count. A "1" sets a beat and anything else, or a
				// position past the string's end, leaves it false, so "1010" accents beats 0 and 2
				// only.
				for (int j = 0; j < 32; j++) {

					if (myAccentMap.length() > j) {
						if (Character.toString(myAccentMap.charAt(j)).contentEquals("1")) {
							tempBool[j] = true;
						}
					}
					else {
						tempBool[j] = false;
					}
					
				}
				this.setAccentMap(tempBool);
			}

			if (child.getNodeName().contentEquals("Tips")) {
				tipsEnabled = Boolean.parseBoolean(child.getTextContent());
				Log.d("HELLO", "Got tips tag " + Boolean.parseBoolean(child.getTextContent()));
			}

			if(child.getNodeName().contentEquals("EnabledMap")) {
				String myEnabledMap = child.getTextContent();
				boolean tempBool[] = new boolean[32];	// Only 32 beats are supported
				// Positions past the string's end stay enabled, so "10" disables beat 1 alone and
				// leaves beat 0 and beats 2 to 31 on.
				for (int j = 0; j < 32; j++) {

					if (myEnabledMap.length() > j) {		
						if (Character.toString(myEnabledMap.charAt(j)).contentEquals("1")) {
							tempBool[j] = true;
							Log.d("CurrentSettings", "enabled");
						}
						else {tempBool[j] = false;
								Log.d("CurrentSettings", "disabled");}
					}
					else {
						tempBool[j] = true;

					}
						
				}
				this.setEnabledMap(tempBool);
	        }
			
			if(child.getNodeName().contentEquals("Subdivisions")) {
				this.setSubdivisions(Integer.parseInt(child.getTextContent()));
			}

			if(child.getNodeName().contentEquals("DisplayNeedle")) {
				this.setDisplayNeedle(Boolean.parseBoolean(child.getTextContent()));
			}

			if(child.getNodeName().contentEquals("Wakelock")) {
				this.setWakeLock(Boolean.parseBoolean(child.getTextContent()));
			}

			if(child.getNodeName().contentEquals("TapTempoEffectSig")) {
				this.setTapEffectTimeSig(Boolean.parseBoolean(child.getTextContent()));
			}

			if(child.getNodeName().contentEquals("Mute")) {
				this.mute = Boolean.parseBoolean(child.getTextContent());
			}

			if(child.getNodeName().contentEquals("BiDirectional")) {
				Log.d("CurrentSettings", "found node Name BiDirectional");
				this.biDirectional = Boolean.parseBoolean(child.getTextContent());
				Log.d("CurrentSettings", "BiDirectional" + this.biDirectional);
			}

			if(child.getNodeName().contentEquals("DisplayBeat")) {
				displayBeat = Boolean.parseBoolean(child.getTextContent());
			}

			if(child.getNodeName().contentEquals("SoundPack")) {
				selectedPack = Integer.parseInt(child.getTextContent());
			}
			
		}
		
	}
	
	
	void setSubdivisions(final int sub) {
		this.subdivisions = sub;
	}
	
	public int getBPM() {
		return this.BPM;
	}
	
	public void setBPM(final int BPM) {
		this.BPM = BPM;
	}
	
	public int getBeatsPerMeasure() {
		return this.beatsPerMeasure;
	}
	
	public void setBeatsPerMeasure(final int beatsPerMeasure) {
		this.beatsPerMeasure = beatsPerMeasure;
	}
	
	public boolean[] getAccentMap() {
		return this.accentMap;
	}

	/**
	 * Stores the caller's array itself, so later writes through either reference, including
	 * setAccentAt, are seen by both.
	 */
	public void setAccentMap(final boolean Map[]) {
		this.accentMap = Map;
	}
	
	public float getTime(){

		return this.time;
	}

	public void setTime(final float inTime){
		this.time = inTime;
	}

	public boolean[] getEnabledMap() {
		return this.enabledMap;
	}

	public void setEnabledMap(final boolean Map[]) {
		this.enabledMap = Map;
	}
	
	public String getPresetName() {
		return this.presetName;
	}
	
	public void setPresetName(final String name) {
		this.presetName = name;
	}
	
	/**
	 * Reads the stored map directly; i must be within its length (0 to 31 for maps built here) or
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public boolean getAccentAt(final int i) {
		return this.accentMap[i];
	}

	public void setAccentAt(final int i, final boolean bol) {
		this.accentMap[i] = bol;
	}

	/**
	 * Writes one character per entry, so a 32-entry map yields a 32-character string that the Node
	 * constructor's AccentMap parsing reads back to the same flags.
	 */
	public String getAccentMapAsString() {
		final boolean tempBoolArray[] = this.getAccentMap();
		String accentMapAsString = "";
		for (int eachBeat = 0; eachBeat < tempBoolArray.length ; eachBeat++){
				
			if (tempBoolArray[eachBeat] == true) {
				accentMapAsString = accentMapAsString + "1";
			}
			else {
				accentMapAsString = accentMapAsString + "0";
			}
	
		}
		return accentMapAsString;
	}
	
	/**
	 * Uses the same encoding for enabled flags. A full 32-character string round-trips through the
	 * EnabledMap parsing, because no position is left to default to enabled.
	 */
	public String getEnabledMapAsString() {
		final boolean tempBoolArray[] = this.getEnabledMap();
		String enabledMapAsString = "";
		for (int eachBeat = 0; eachBeat < tempBoolArray.length ; eachBeat++){
				
			if (tempBoolArray[eachBeat] == true) {
				enabledMapAsString = enabledMapAsString + "1";
			}
			else {
				enabledMapAsString = enabledMapAsString + "0";
			}
	
		}
		return enabledMapAsString;
	}
		
	public int getSubdivisions() {
		return this.subdivisions;
	}

	public boolean getDisplayNeedle() {	
		return this.displayNeedle;
	}
	
	/**
	 * The Boolean argument is auto-unboxed, so passing null throws NullPointerException; the same
	 * holds for the other Boolean setters.
	 */
	public void setDisplayNeedle(final Boolean bol) {
		this.displayNeedle = bol;
	}

	public boolean getWakeLock() {	
		return this.wakeLock;
	}
	
	public void setWakeLock(final Boolean bol) {
		this.wakeLock = bol;
	}

	public boolean getTapEffectTimeSig() {	
		return this.tapEffectTimeSig;
	}
	
	public void setTapEffectTimeSig(final Boolean bol) {
		this.tapEffectTimeSig = bol;
	}
}
