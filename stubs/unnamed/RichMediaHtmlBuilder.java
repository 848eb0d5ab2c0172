package unnamed;

import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.exception.UnableToGenerateRichMediaBanner;

/**
 * Stand-in for the ad SDK's rich media page builder (package unnamed), whose source is not in the
 * tree. A stand-in banner carries no content, so the page is empty.
 */
final class RichMediaHtmlBuilder {

	StringBuffer build(ReceivedBannerInterface banner) throws UnableToGenerateRichMediaBanner {
		return new StringBuffer();
	}
}
