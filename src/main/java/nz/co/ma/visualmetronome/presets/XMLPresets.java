/*
 * Keeps MetronomeSettings.xml on external storage as a DOM tree. The tree is a Root holding Preset
 * elements, the first being the default settings, plus a Device element with install key, credit
 * info and launch count. create must run first: it loads the file or builds a new one, filling the
 * doc, presets and deviceInfo that every other method reads. Edits change only the tree in memory,
 * and writeXMLFile, called by removePreset, createXMLSettingsFile and savePreset, serialises it
 * back. phaseInstallData decodes the Device values through Encrypter into fields that the getters
 * return.
 */
package nz.co.ma.visualmetronome.presets;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import nz.co.ma.visualmetronome.CurrentSettings;
import nz.co.ma.visualmetronome.User;
import nz.co.ma.visualmetronome.util.Encrypter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLPresets {
	/**
	 * The in-memory tree; null until loadXMLTOMemory or createXMLSettingsFile succeeds.
	 */
	private Document doc;
	private FileInputStream fiStream;
	/**
	 * All Preset elements in document order; index 0 is the default preset, which getPresetNames
	 * and getPresetTimeSig skip.
	 */
	private NodeList presets;
	private NodeList deviceInfo;
	private Node root;
	private FileOutputStream fileos = null;
	private File newxmlfile;
	/**
	 * True after a successful load or write; create returns it.
	 */
	private boolean setup = false;
	private int userCredits;
	private int launchTimes;
	private Long installTime;
	private int[] boughtFeatures;
	private String myInstallKey;
	private String myCreditKey;
	private String deviceID;
	private Context myContext;
	/**
	 * deviceID and the context are stored before loading because a file without a Device element
	 * gets one built, and building it reads both.
	 */
	public boolean create(Context context, String device) {
		deviceID = device;
		setMyContext(context);
		File f = new File(Environment.getExternalStorageDirectory()+"/MetronomeSettings.xml");

		try {
			// Only checks that the settings file exists
			new FileInputStream(f).close();

			Log.d("Hello", "Settings File IS there");
			// A successful parse sets setup true, and a parse failure leaves it false.
			setSetup(this.loadXMLTOMemory());

		} catch (FileNotFoundException e) {
			Log.d("Hello", "File not there");
			e.printStackTrace();
			
			// The boolean from creation is not used here; writeXMLFile sets setup true on success
			// and a build failure sets it false, and create returns that flag.
			this.createXMLSettingsFile(context);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSetup();


	}

	/**
	 * Serialises doc to an XML string, first loading it from the file if it is not in memory;
	 * returns null when no tree can be loaded.
	 */
	String convertStreamToString() throws TransformerFactoryConfigurationError, TransformerException
	{
		if(doc==null)loadXMLTOMemory();
		String str = null;
		if(doc !=null)
		{
			Transformer transformer = TransformerFactory.newInstance()
					.newTransformer();
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);

			transformer.transform(new DOMSource(doc), result);
			str = writer.toString();
		}

		return str;
	}

	public int getTotalPresets()
	{
		// -1 means nothing is loaded; otherwise the count includes the default preset.
		if(presets!=null)return presets.getLength();
		else return -1;
	}

	public Node getPreset(int i)
	{
		if(presets!=null)return presets.item(i);
		else return null;
	}

	/**
	 * Detaches preset i, writes the file and reloads it so the lists match the file; e.g. i = 2
	 * removes the second saved preset after the default.
	 */
	public void removePreset(int i)
	{
		if(presets.item(i) != null)
		{ 
			Node toRemove = presets.item(i);
			toRemove.getParentNode().removeChild(toRemove);
			writeXMLFile();
			loadXMLTOMemory();
		}

	}

	public void updatePreset(int i, Node newNode)
	{
		// Changes only the tree; writeXMLFile must be called to store it.
		if(presets!=null) presets.item(i).getParentNode().replaceChild(newNode, presets.item(i));

	}





	/**
	 * Returns false if the file is missing or fails to parse, leaving doc and the lists as they
	 * were; otherwise it always returns true.
	 */
	public boolean loadXMLTOMemory() {
		boolean loaded=true;
		File f = new File(Environment.getExternalStorageDirectory()+"/MetronomeSettings.xml");
		try {
			fiStream = new FileInputStream(f);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return false;
		} 
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(fiStream);

		} catch (SAXException e) {

			e.printStackTrace();
			return false;
		} catch (IOException e) {

			e.printStackTrace();
			return false;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				// Closing in finally releases the stream whether or not parsing threw.
				fiStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (doc != null) {
			presets = doc.getElementsByTagName("Preset");
			deviceInfo = doc.getElementsByTagName("Device");
			// A file without a Device element gets one added here, in memory only until the next
			// write.
			if (deviceInfo.getLength() == 0 ) {
				createDeviceTag();
			}

		} 
		return loaded;

	}

	/**
	 * Appends a Device element holding the install key, the credit key and a launch count of 0 to
	 * the document's first child, which is the Root element in files this class writes. myContext
	 * and deviceID must already be set.
	 */
	private void createDeviceTag() {
		
		createInstallKey(myContext);
		Node device = doc.createElement("Device");
		root = doc.getFirstChild();


		Node installKey = doc.createElement("InstallKey");
		device.appendChild(installKey);
		installKey.setTextContent(myInstallKey.toString());

		Node creditInfo = doc.createElement("CreditInfo");
		device.appendChild(creditInfo);
		creditInfo.setTextContent(myCreditKey);

		Node launch = doc.createElement("LaunchTime");
		device.appendChild(launch);
		launch.setTextContent("0");

		root.appendChild(device);
	}

	private void createInstallKey(Context context) {
		myInstallKey = Encrypter.createInstallKey(context);
		// The credit key uses the same argument layout as adjustBoughtFeature: a credits string,
		// then one 'o' or 'x' per feature, here ten 'o' entries.
		myCreditKey = Encrypter.createCreditKey("20","oooooooooo",deviceID);
		
	}

	/**
	 * Builds a new tree with one Preset named Default Settings, adds the Device element, then
	 * writes it; any exception sets setup false and returns false.
	 */
	private Boolean createXMLSettingsFile(Context myContext)
	{
		boolean sucess = false;
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder;
			docBuilder = docFactory.newDocumentBuilder();
			doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("Root");
			doc.appendChild(rootElement);

			Element presetElement = doc.createElement("Preset");
			rootElement.appendChild(presetElement);

			Element name = doc.createElement("Name");
			presetElement.appendChild(name);
			name.setTextContent("Default Settings");

			Element BPM = doc.createElement("BPM");
			presetElement.appendChild(BPM);
			BPM.setTextContent("60");

			Element beatsPerMeasure = doc
					.createElement("BeatsPerMeasure");
			presetElement.appendChild(beatsPerMeasure);
			beatsPerMeasure.setTextContent("4");

			Element doubleTime = doc.createElement("DoubleTime");
			presetElement.appendChild(doubleTime);
			// Stored as the word false here, while savePreset writes a float such as 2.0;
			// getPresetTimeSig reads both forms.
			doubleTime.setTextContent("false");

			Element accentMap = doc.createElement("AccentMap");
			presetElement.appendChild(accentMap);
			// Plain text maps; savePreset later writes them from getAccentMapAsString and
			// getEnabledMapAsString.
			accentMap.setTextContent("1000000000000000");

			Element enabledMap = doc.createElement("EnabledMap");
			presetElement.appendChild(enabledMap);
			enabledMap.setTextContent("1111111111111111");

			Element subdivisions = doc.createElement("Subdivisions");
			presetElement.appendChild(subdivisions);
			subdivisions.setTextContent("1");

		

			Element displayNeedle = doc
					.createElement("DisplayNeedle");
			presetElement.appendChild(displayNeedle);
			displayNeedle.setTextContent("true");

			Element keepScreenOn = doc
					.createElement("Wakelock");
			presetElement.appendChild(keepScreenOn);
			keepScreenOn.setTextContent("false");

			Element TapTempoEffectSig = doc
					.createElement("TapTempoEffectSig");
			presetElement.appendChild(TapTempoEffectSig);
			TapTempoEffectSig.setTextContent("true");

			Element MuteNode = doc
					.createElement("Mute");
			presetElement.appendChild(MuteNode);
			MuteNode.setTextContent("false");

			Element BiDirectional = doc
					.createElement("BiDirectional");
			presetElement.appendChild(BiDirectional);
			BiDirectional.setTextContent("false");

			Element DisplayBeat = doc
					.createElement("DisplayBeat");
			presetElement.appendChild(DisplayBeat);
			DisplayBeat.setTextContent("false");

			Element soundPack = doc
					.createElement("SoundPack");
			presetElement.appendChild(soundPack);
			soundPack.setTextContent("0");

			deviceInfo = doc.getElementsByTagName("Device");
			if (deviceInfo.getLength() == 0 ) {
				createDeviceTag();
			}

			// Both lists are taken from the finished tree so later calls see the new Preset and
			// Device.
			deviceInfo = doc.getElementsByTagName("Device");
			presets = doc.getElementsByTagName("Preset");
			writeXMLFile();
			sucess = true;

		} catch (Exception e) {
			setSetup(false);
			Log.e("Exception",
					"error occurred while creating xml file:" + e.getMessage());
		}
		return sucess;

	}

	/**
	 * With defaultSettings false, a new Preset built from currentSetting is appended to Root and
	 * the file is written. With true, the listed values are set on the first Preset through
	 * createOrReplace instead, and the new element is left out of the tree.
	 */
	public void savePreset(CurrentSettings currentSetting, Boolean defaultSettings) {
		if (doc == null)
			loadXMLTOMemory();
		Node newPreset;
		newPreset = doc.createElement("Preset");
		NodeList rootList = doc.getElementsByTagName("Root");
		root = rootList.item(0);
		if (defaultSettings) {
			createOrReplace("Tips", Boolean.toString(currentSetting.tipsEnabled));
			createOrReplace("Normal_Frequency", Integer.toString(currentSetting.normalFrequency));
			createOrReplace("Subdiv_Frequency", Integer.toString(currentSetting.subdivFrequency));
			createOrReplace("Accent_Frequency", Integer.toString(currentSetting.accentFrequency));
			createOrReplace("Mute", Boolean.toString(currentSetting.mute));
			createOrReplace("BiDirectional",Boolean.toString(currentSetting.biDirectional));
			createOrReplace("DisplayBeat", Boolean.toString(currentSetting.displayBeat));
			createOrReplace("SoundPack", Integer.toString(currentSetting.selectedPack));
		} else
			root.appendChild(newPreset);

		 Node presetName = doc.createElement("Name");
		 presetName.setTextContent(currentSetting.getPresetName());
		 newPreset.appendChild(presetName);

		Node BPM = doc.createElement("BPM");
		BPM.setTextContent(Integer.toString(currentSetting.getBPM()));
		newPreset.appendChild(BPM);

		Node beatsPerMeasure = doc.createElement("BeatsPerMeasure");
		beatsPerMeasure.setTextContent(Integer.toString(currentSetting.getBeatsPerMeasure()));
		newPreset.appendChild(beatsPerMeasure);

		Node doubleTime = doc.createElement("DoubleTime");
		// Written as a float such as 2.0, which getPresetTimeSig turns into the note value 8.
		doubleTime.setTextContent(Float.toString(currentSetting.getTime()));
		newPreset.appendChild(doubleTime);

		Node accentMap = doc.createElement("AccentMap");
		accentMap.setTextContent(currentSetting.getAccentMapAsString());
		newPreset.appendChild(accentMap);

		Node enabledMap = doc.createElement("EnabledMap");
		enabledMap.setTextContent(currentSetting.getEnabledMapAsString());
		newPreset.appendChild(enabledMap);

		Node subdivisions = doc.createElement("Subdivisions");
		subdivisions.setTextContent(Integer.toString(currentSetting.getSubdivisions()));
		newPreset.appendChild(subdivisions);

		Node displayNeedle = doc.createElement("DisplayNeedle");
		newPreset.appendChild(displayNeedle);
		displayNeedle.setTextContent(Boolean.toString(currentSetting.getDisplayNeedle()));

		Node keepScreenOn = doc.createElement("Wakelock");
		newPreset.appendChild(keepScreenOn);
		keepScreenOn.setTextContent(Boolean.toString(currentSetting.getWakeLock()));

		Node TapTempoEffectSig = doc.createElement("TapTempoEffectSig");
		newPreset.appendChild(TapTempoEffectSig);
		TapTempoEffectSig.setTextContent(Boolean.toString(currentSetting.getTapEffectTimeSig()));

		Node MuteNode = doc.createElement("Mute");
		newPreset.appendChild(MuteNode);
		MuteNode.setTextContent(Boolean.toString(currentSetting.mute));

		Node BiDirectional = doc.createElement("BiDirectional");
		newPreset.appendChild(BiDirectional);
		BiDirectional.setTextContent(Boolean.toString(currentSetting.biDirectional));

		Node DisplayBeat = doc.createElement("DisplayBeat");
		newPreset.appendChild(DisplayBeat);
		DisplayBeat.setTextContent(Boolean.toString(currentSetting.displayBeat));
		
		Node soundPack = doc.createElement("SoundPack");
		newPreset.appendChild(soundPack);
		soundPack.setTextContent(Integer.toString(currentSetting.selectedPack));
		// Writes the whole tree, replacing the file.
		writeXMLFile();
	}

	/**
	 * Works only on the first Preset: every child named tag gets the value, and one is appended if
	 * none exists. For example, Tips is appended to a freshly created file, while Mute is already
	 * there and is overwritten.
	 */
	private void createOrReplace(String tag, String value) {
		Node presetTags =   doc.getElementsByTagName("Preset").item(0);
		NodeList tags = presetTags.getChildNodes();
		boolean foundTag = false;
		for(int i = 0; i < tags.getLength(); i ++){

			Node child = tags.item(i);
			if(child.getNodeName().contentEquals(tag)){
				foundTag = true;
				child.setTextContent(value);
			}
		}
		if(!foundTag){
			Node newTag = doc.createElement(tag);
			presetTags.appendChild(newTag);
			newTag.setTextContent(value);
		}
	}


	/**
	 * Replaces the whole file with the serialised tree; setup becomes true on success and false if
	 * the write throws.
	 */
	public void writeXMLFile() {
		File newxmlfile = new File(
				Environment.getExternalStorageDirectory()
				+ "/MetronomeSettings.xml");
		fileos = null;
		try {
			// Opening the stream empties the file before the serialisation below runs.
			fileos = new FileOutputStream(newxmlfile);
		} catch (FileNotFoundException e) {
			Log.e("FileNotFoundException",
					"can't create FileOutputStream" + e.getMessage());
		}

		String string = "";
		try {
			string = this.convertStreamToString();
		} catch (TransformerFactoryConfigurationError e1) {
			e1.printStackTrace();
		} catch (TransformerException e1) {
			e1.printStackTrace();
		}
		try {
			fileos.write(string.getBytes());
			fileos.close();
			setSetup(true);
		
		} catch (Exception e) {
			this.setSetup(false);
			Log.e("Exception",
					"error occurred while creating xml file: " + e.getMessage());

		} finally {
			try {
				// Closing again here covers the path where write throws before the close above.
				if (fileos != null) fileos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Skips index 0, the default preset, so names[k] belongs to preset k+1. A name is taken only
	 * when the preset's first child node is a Name element; otherwise that slot stays null.
	 */
	public String[] getPresetNames() {
		String[] names = new String[presets.getLength()-1];

		for (int i = 1; i < presets.getLength() ; i++) {

			Node child = presets.item(i);

			Node name = child.getFirstChild();
			if (name.getNodeType() == Node.ELEMENT_NODE) {

				String childName = name.getNodeName();

				if (childName.equals("Name")) {
					names[i-1] = ((Element) name).getTextContent();

				}
			}

		}

		return names;
	}

	/**
	 * Builds one "beats/noteValue BPM" string per non-default preset, indexed like getPresetNames;
	 * e.g. BeatsPerMeasure 3, DoubleTime 2.0 and BPM 90 give "3/8 90".
	 */
	public String[] getPresetTimeSig() {
		String[] timeSigs = new String[presets.getLength()-1];

		for (int i = 1; i < presets.getLength() ; i++) {

			Node child = presets.item(i);
			NodeList attributeList = child.getChildNodes();
			String BPM = null;
			String beatsPerMeasure = null;
			String time = null;
			for (int j = 0; j < attributeList.getLength() ; j++) {
				Node name = attributeList.item(j);
				if (name.getNodeType() == Node.ELEMENT_NODE) {

					String childName = name.getNodeName();

					if(childName.equals("BPM")){
						BPM = ((Element) name).getTextContent();

					}

					if(childName.equals("BeatsPerMeasure")){
						beatsPerMeasure = ((Element) name).getTextContent();

					}

					if(childName.equals("DoubleTime")){
						// A boolean true means double time, giving 8; any other text falls through
						// to the numeric checks below.
						if(Boolean.parseBoolean(((Element) name).getTextContent())){
							boolean doubleBol = Boolean.parseBoolean(((Element) name).getTextContent());

							if(doubleBol){
								time = "8";
							}else{
								time = "4";
							}
						}else{
							// The checks are separate, so the last match wins; 0.5 gives 2 and 4.0
							// gives 16.
							if(((Element) name).getTextContent().contains("0.5")) time = "2";
							if(((Element) name).getTextContent().contains("1.0")) time = "4";
							if(((Element) name).getTextContent().contains("2.0")) time = "8";
							if(((Element) name).getTextContent().contains("4.0")) time = "16";
						}

					}

				}

			}
			// A missing element adds the text null through string concatenation.
			String timeSig = beatsPerMeasure;
			timeSig +="/";
			timeSig += time;
			timeSig +=" ";
			timeSig += BPM;
			timeSigs[i-1] = timeSig;

		}

		return timeSigs;
	}

	public boolean isSetup() {
		return setup;
	}

	public void setSetup(boolean setup) {
		this.setup = setup;
	}

	/**
	 * Reads the first Device element and decodes its children with realDeviceID, storing
	 * installTime, userCredits, boughtFeatures and launchTimes for the getters; doc must be
	 * loaded.
	 */
	public void phaseInstallData(String realDeviceID) {
		deviceInfo = doc.getElementsByTagName("Device");
		if(deviceInfo !=null){

			Node child = deviceInfo.item(0);
			NodeList attributeList = child.getChildNodes();
			for (int j = 0; j < attributeList.getLength() ; j++) {
				Node name = attributeList.item(j);
				if (name.getNodeType() == Node.ELEMENT_NODE) {

					String childName = name.getNodeName();

					if(childName.equals("InstallKey")){
						installTime = Encrypter.installTime(((Element) name).getTextContent(),realDeviceID);
						Log.d("XMLPresets", "InstallTime"+installTime);
						// A -1 result from the decoder is replaced by the current time.
						if(installTime == -1)installTime = System.currentTimeMillis();


					}


					if(childName.equals("CreditInfo")){

						userCredits =Encrypter.getUserCredits(((Element) name).getTextContent(),realDeviceID);

						 boughtFeatures =	Encrypter.getBoughtFeatures();
						 // When no features come back, each of the User.featureName slots starts
						 // at 0 except index 1, which is set to 1.
						 if(boughtFeatures == null){
							 boughtFeatures = new int[User.featureName.length];
							 for(int i = 0; i < User.featureName.length; i ++){
								 boughtFeatures[i] =0;
							 }
							 boughtFeatures[1] = 1;
						 }


					}
					if(childName.equals("LaunchTime")){

						// Integer.parseInt throws NumberFormatException if the text is not a whole
						// number.
						launchTimes = Integer.parseInt(((Element) name).getTextContent());

					}
				}


			}
		}

	}

	public int getEarnedCrdits() {
		return userCredits;
	}

	public Long getInstallTime() {
		return installTime;
	}

	/**
	 * Returns the stored array itself, so a caller's changes reach boughtFeatures; the result is
	 * null until phaseInstallData sets it.
	 */
	public int[] getfeaturesEnabled() {
		int[] features = null;
		if(boughtFeatures !=null)features = boughtFeatures;
		else Log.d("XmlPresets", "features NULLL"); 
		return features;
	}

	public Context getMyContext() {
		return myContext;
	}

	public void setMyContext(Context myContext) {
		this.myContext = myContext;
	}

	public int getLaunchTimes() {
		return launchTimes;
	}

	/**
	 * Swaps the first LaunchTime element for one holding launchTime. Nothing happens when no
	 * Device element exists, and the file changes only on a later writeXMLFile.
	 */
	public void adjustLaunchTime(int launchTime) {

		if(deviceInfo.getLength() !=0){

			Node oldLaunch = doc.getElementsByTagName("LaunchTime").item(0);
			Node newlaunch = doc.createElement("LaunchTime");
			newlaunch.setTextContent(Integer.toString(launchTime));
			oldLaunch.getParentNode().replaceChild(newlaunch, oldLaunch);
		}



	}

	/**
	 * Encodes each feature as 'o' when 0 and 'x' otherwise, so {0,1,0} becomes oxo. The credit key
	 * built from that string and credits replaces the first CreditInfo. As in adjustLaunchTime,
	 * only the tree in memory changes.
	 */
	public void adjustBoughtFeature(int[] features, int credits, Context context) {

		if(deviceInfo.getLength() !=0){

			Node oldLaunch = doc.getElementsByTagName("CreditInfo").item(0);
			Node newCreditKey = doc.createElement("CreditInfo");
			String loyaltyPoints = Integer.toString(credits);
			String enabledFeatures = "";
			for(int j = 0; j < features.length; j++)
			{
				if(features[j]==0)
				{
					enabledFeatures+="o";
				}
				else
				{
					enabledFeatures+="x";
				}
			}
			newCreditKey.setTextContent(Encrypter.createCreditKey(loyaltyPoints,enabledFeatures,deviceID));
			oldLaunch.getParentNode().replaceChild(newCreditKey, oldLaunch);
		}



	}


}
