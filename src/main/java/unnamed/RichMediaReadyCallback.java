/*
 * Callback that the rich-media AdWebView invokes with itself. On the first call only, it marks the
 * provider expanded and schedules the web view to fill its parent after 500 ms. If the web view's
 * context is not an Activity, it also hides the web view and shows a loading view in the layout.
 * Every call returns true.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class RichMediaReadyCallback implements AdCallback 
{
	/**
	 * Guards the one-time work; later calls skip straight to returning true.
	 */
	private boolean attached;
	private RichMediaListener parent;
	private RelativeLayout layout;

	RichMediaReadyCallback(RichMediaListener parent, RelativeLayout layout) 
	{
		this.parent = parent;
		this.layout = layout;
	}

	@Override
	public final Object call(Object object)
	{
		AdWebView webView = (AdWebView) object;
		
        if(this.attached == false)
        {
        	this.attached = true;
        	SmaatoPostitialAdProvider.setExpanded(this.parent.provider, true);
        	// Needs the web view already placed in a parent; null params would throw on the next
        	// line.
        	ViewGroup.LayoutParams params = webView.getLayoutParams();
        	params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        	params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        	
        	// The mutated params only take effect when UpdateLayoutTask re-applies them through
        	// the parent.
        	webView.postDelayed(new UpdateLayoutTask(this, webView, params), 500);
    		
    		if (!(webView.getContext() instanceof Activity))
    		{
    			// Hidden so the loading view added below fills the layout instead.
    			webView.setVisibility(View.GONE);
    			
    			RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,	RelativeLayout.LayoutParams.MATCH_PARENT);
    			
    			// show a loading view if it's not within an activity
    			View loader = new LoadingView(this.parent.provider.getContext()).create();
    			
    			this.layout.addView(loader, pl);
    		}
        }

        return true;
	}
}
