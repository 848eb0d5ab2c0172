/*
 * Ad provider that loads Smaato image, rich-media and video ads into a given ViewGroup and reports
 * each outcome to an AdCallback as an AdResult. The constructor fills a static set of device
 * models refused rich media. It also creates executors and the shared beacon and rich-media
 * loaders, and sets the request user agent from a new WebView. loadAd only posts a BannerLoadTask
 * to the handler. The static load methods each build a fresh downloader, attach the matching
 * listener and start an async request. The listener getters return new sets each call.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.WelreNex.postitial.smaato.PostitialSmaatoUserSettings;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.internal.DefaultFactory;
import com.smaato.soma.internal.requests.RequestsBuilder;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmaatoPostitialAdProvider extends AdProvider
{
	static final Logger log = new Logger();
	/**
	 * Static and refilled by every constructor; HashSet drops the duplicates, so repeated
	 * construction does not grow it.
	 */
	static final Set blockedModels = new HashSet();
	final Executor singleThreadExecutor;
	final ExecutorService threadPool;
	/**
	 * Also used by ImageBannerCallback to handle clicks.
	 */
	final BeaconLoader beaconLoader;
	/**
	 * RichMediaListener attaches loaded rich-media web views to it.
	 */
	final RichMediaLoader richMediaLoader;
	
	public SmaatoPostitialAdProvider(Context ctx, AdCallback bannerCallback, AdCallback interstitialCallback, AdCallback richMediaCallback, Handler handler) 
	{
		super(ctx, bannerCallback, interstitialCallback, richMediaCallback, handler);
		
    	// Stored lower case to match the lowercased Build.MODEL check in loadRichMediaAd.
    	blockedModels.add("venture".toLowerCase());
    	blockedModels.add("pg06100".toLowerCase());
    	blockedModels.add("c5120".toLowerCase());
    	blockedModels.add("lg-c729".toLowerCase());
    	blockedModels.add("lg-vs700".toLowerCase());
    	blockedModels.add("sph-m580".toLowerCase());
    	blockedModels.add("sph-m820-bst".toLowerCase());
    	blockedModels.add("sph-m930bst".toLowerCase());
    	blockedModels.add("n850".toLowerCase());
    	this.singleThreadExecutor = Executors.newSingleThreadExecutor();
    	this.threadPool = Executors.newFixedThreadPool(2);
    	this.beaconLoader = new BeaconLoader();
    	this.richMediaLoader = new RichMediaLoader();
    	// A WebView has to be created on the UI thread, so the provider must be built there.
    	String useragent = new WebView(getContext()).getSettings().getUserAgentString();
    	// Sets the user agent on the RequestsBuilder singleton, so it applies to every later
    	// request.
    	RequestsBuilder.getInstance().setUserAgent(useragent);
	}

	/**
	 * Requests a VIDEO ad with strict dimensions; VideoAdListener receives the answer. No
	 * AdDimension or banner size is set here.
	 */
	static void loadVideoAd(SmaatoPostitialAdProvider provider, int publisherId, int adSpaceId, ViewGroup parent, AdCallback callback)
	{
		AdDownloaderInterface downloader = DefaultFactory.getDefaultFactory().createAdDownloader(provider.getContext());
		downloader.getAdSettings().setAdType(AdType.VIDEO);
		downloader.getAdSettings().setAdspaceId(adSpaceId);
		downloader.getAdSettings().setPublisherId(publisherId);
		downloader.getAdSettings().setDimensionStrict(true);
		downloader.setUserSettings(PostitialSmaatoUserSettings.getSettings());
		downloader.setLocationUpdateEnabled(PostitialSmaatoUserSettings.isLocationUpdateEnabled());
		downloader.addAdListener(new VideoAdListener(provider, callback, parent, downloader));
		downloader.asyncLoadNewBanner();
	}

	/**
	 * The listener is registered before the request starts. Only asyncLoadNewBanner, called last
	 * after all settings, begins loading.
	 */
	static void loadImageAd(SmaatoPostitialAdProvider provider, int publisherId, int adSpaceId, ViewGroup parent, AdCallback callback, AdDimension dimension, int width, int height)
	{
		AdDownloaderInterface downloader = DefaultFactory.getDefaultFactory().createAdDownloader(provider.getContext());
		downloader.addAdListener(new ImageBannerListener(provider, height, downloader, callback, dimension, width, parent));
		downloader.getAdSettings().setAdType(AdType.IMAGE);
		downloader.getAdSettings().setAdDimension(dimension);
		// Interstitials always request 320x480; other dimensions leave banner width and height
		// unset here.
		if (dimension == AdDimension.INTERSTITIAL)
		{
			downloader.getAdSettings().setBannerWidth(320);
			downloader.getAdSettings().setBannerHeight(480);
		}
		downloader.getAdSettings().setAdspaceId(adSpaceId);
		downloader.getAdSettings().setPublisherId(publisherId);
		downloader.getAdSettings().setDimensionStrict(true);
		downloader.setUserSettings(PostitialSmaatoUserSettings.getSettings());
		downloader.setLocationUpdateEnabled(PostitialSmaatoUserSettings.isLocationUpdateEnabled());
		downloader.asyncLoadNewBanner();
	}

	/**
	 * Always returns true; neither argument is read.
	 */
	static boolean setExpanded(SmaatoPostitialAdProvider provider, boolean expanded)
	{
		return true;
	}

	static void loadRichMediaAd(SmaatoPostitialAdProvider provider, int publisherId, int adSpaceId, ViewGroup parent, AdCallback callback, AdDimension dimension, int width, int height)
	{
		// For example, model "Venture" becomes "venture", is found in the set, and the downloader
		// is never created.
		String model = Build.MODEL.toLowerCase(Locale.getDefault());
		// rich media is not served to these device models
		if (model != null && blockedModels.contains(model.toLowerCase()))
		{
			// Blocked models get the failed result at once, on the calling thread.
			callback.call(new AdResult(false, false, null));
		}
		else
		{
			AdDownloaderInterface downloader = DefaultFactory.getDefaultFactory().createAdDownloader(provider.getContext());
			downloader.addAdListener(new RichMediaListener(provider, parent, width, height, downloader, callback, dimension));
			downloader.getAdSettings().setAdType(AdType.RICHMEDIA);
			downloader.getAdSettings().setAdDimension(dimension);
			if (dimension == AdDimension.INTERSTITIAL)
			{
				downloader.getAdSettings().setBannerWidth(320);
				downloader.getAdSettings().setBannerHeight(480);
			}
			downloader.getAdSettings().setAdspaceId(adSpaceId);
			downloader.getAdSettings().setPublisherId(publisherId);
			downloader.getAdSettings().setDimensionStrict(true);
			downloader.setUserSettings(PostitialSmaatoUserSettings.getSettings());
			downloader.setLocationUpdateEnabled(PostitialSmaatoUserSettings.isLocationUpdateEnabled());
			downloader.asyncLoadNewBanner();
		}
	}

	/**
	 * Returns the two leading numbers of a semicolon list, otherwise null. For example: "123;456"
	 * gives {123, 456}, "1;2;3" gives {1, 2}, and "abc", "123", "5;" (split drops the trailing
	 * empty part) and "12;x" all give null.
	 */
	static int[] parseMagicString(String bannerStr)
	{
		int[] adSpaceIds = null;

		if (bannerStr.matches("^[A-Za-z]+$")) 
		{
			// letters only: no ad space ids
		} 
		else if (bannerStr.contains(";"))
		{
			String[] elements = bannerStr.split(";");
			if (elements.length >= 2) 
			{
				try 
				{
					// Each part goes to parseInt as is, so surrounding spaces fail too and lead to
					// null.
					final int bannerSpaceId = Integer.parseInt(elements[0]);
					final int interstitialSpaceId = Integer.parseInt(elements[1]);

					adSpaceIds = new int[2];
					adSpaceIds[0] = bannerSpaceId;
					adSpaceIds[1] = interstitialSpaceId;
				} 
				catch (NumberFormatException e) 
				{
					// invalid magic string
				}
			} 
		}

		return adSpaceIds;
	}
	
	@Override
	public final Set getBannerListeners() 
	{
		// A new set with a new DefaultAdLoader on every call.
		final Set listeners = new HashSet();
		
		listeners.add(new DefaultAdLoader());
		
		return listeners; 
	}

	@Override
	public final Set getSharedListeners() 
	{
		final Set listeners = new HashSet();
		
		// The same two loader instances every call, unlike the per-call DefaultAdLoader.
		listeners.add( this.beaconLoader);	
		listeners.add( this.richMediaLoader);	
		
		return listeners; 
	}

	@Override
	public final Set getInterstitialListeners() 
	{	final Set listeners = new HashSet();
		
		listeners.add(new DefaultAdLoader());
		
		return listeners;
	}
	
	@Override
	public final Set getVideoListeners() 
	{
		// Always empty: no video listeners.
		final Set listeners = new HashSet();
		
		return listeners;
	}
	
	@Override
	public final void loadAd(ProviderAdType adtype, String magicstring, ViewGroup parent, AdCallback myCallback)
	{
		// Returns at once; parsing the magic string and choosing a load method happen later on the
		// handler's thread.
		this.getHandler().post(new BannerLoadTask(this, magicstring, myCallback, adtype, parent));
	}
}
