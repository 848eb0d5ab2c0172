/*
 * Returning true from onDoubleTap reports double taps to the GestureDetector as handled, and
 * onLongPress is overridden to do nothing.
 */
package nz.co.ma.visualmetronome.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that consumes double taps and ignores long presses.
 */
public class LearnGestureListener extends GestureDetector.SimpleOnGestureListener{

    @Override
    public void onLongPress(MotionEvent ev) {
       
    }

	@Override
	public boolean onDoubleTap(MotionEvent ev){
		return true;
	}  
}
