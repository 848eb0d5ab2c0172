/*
 * Gives the app link, the Pro link and a short store name for the store chosen in
 * appstoreSelected. Each getter compares that one static selector against the constants above and
 * returns null for any store it has no case for.
 */
package nz.co.ma.visualmetronome.util.markets;

public class AppStoreHelper {
	private static final int play = 0;
	private static final int amazon = 1;
	private static final int various = 3;

	private static final int china = 4;
	
	

	//Set this to the AppStore you are selling to
	public static int appstoreSelected = play;

	public static String getAppURL() {

		String appURL = null;
		switch (appstoreSelected) {
		case play:
			appURL = "https://play.google.com/store/apps/details?id=nz.co.ma.visualmetronome";
			break;
			
		case amazon:
			appURL = "http://www.amazon.com/Sam-Example-Audio-Visual-Metronome/dp/B008J9JECO/";
			break;
			
		default:
			appURL = null;
		}
		
		return appURL;

	}
	
	/**
	 * The china case returns a plain title rather than a link, so callers cannot assume a URL
	 * here. The various store gets null.
	 */
	public static String getProURL() {

		String appURL = null;
		if(appstoreSelected == play){
			appURL = "https://play.google.com/store/apps/details?id=nz.co.ma.visualmetronomepro";
		}else if(appstoreSelected==amazon){	
			appURL = "http://www.amazon.com/Sam-Example-Visual-Metronome-Pro/dp/B00FVPTZFK";
		}else if(appstoreSelected==china){
			appURL = "Visual Metronome Pro";
		}
		
		
		
		return appURL;

	}
	
	
	/**
	 * Only play and amazon have a name. Any other selection, including china and various, returns
	 * null.
	 */
	public static String getStoreSimpleName(){
		
		String storeName = null;
		if(appstoreSelected == play){
			storeName="play";
		}else if(appstoreSelected==amazon){	
			storeName = "amazon";
		}
		
		
		return storeName;
	}

}
