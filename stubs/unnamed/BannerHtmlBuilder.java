package unnamed;

import android.content.Context;

import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.exception.UnableToGenerateImageBanner;

/**
 * Stand-in for the ad SDK's image banner page builder (package unnamed), whose source is not in the
 * tree. A stand-in banner carries no content, so the page is empty.
 */
final class BannerHtmlBuilder {

	StringBuffer build(ReceivedBannerInterface banner, Context context, int adSpaceId) throws UnableToGenerateImageBanner {
		return new StringBuffer();
	}
}
