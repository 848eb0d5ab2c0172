/*
 * Draws a circular metronome tempo dial and turns touches on it into changes in a shared
 * EngineData. The ring maps finger angle to tempo, the centre button times taps to set tempo and
 * beat count, the minus and plus buttons beside the tempo readout step the tempo by one, and a
 * double tap outside the dial opens a settings dialog for the beat under the finger. The Dial
 * itself keeps only touch and tap session state. draw() must run every frame: it repeats long
 * presses, hides the readout, ends tap sessions, moves the knob and places the button hit boxes
 * that handleActionDown reads.
 */
package nz.co.ma.visualmetronome.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import nz.co.ma.visualmetronome.EngineData;
import nz.co.ma.visualmetronomepro.R;

/**
 * Touch regions are measured from centerPointX/centerPointY against half the view width. Under 42%
 * of that radius is the tap button. Over 60% and inside the full radius is the tempo ring. The
 * band between does nothing.
 */
public class Dial extends ImageDisplay {

	private static Typeface avantGarde, avantGardeLight;
	private Paint dialText, paint;
	public int knobX, knobY, centerPointX, centerPointY;
	private int lineXpos, lineYpos;
	public boolean pressedLeft, pressedRight;
	private final Paint whitePaint = new Paint();
	/**
	 * True while a tap-tempo session is open; tapped() opens it and draw() closes it after the tap
	 * timeout.
	 */
	private boolean incrementUp, incrementDown, tapped;
	/**
	 * lastTime holds the time of the latest recorded tap and stays 0 until the second tap of a
	 * session.
	 */
	private long startTime, lastTime;
	/**
	 * Number of tap intervals recorded in the current session.
	 */
	private int tappedTimes;
	private long sum;
	/**
	 * Ring buffer of tap intervals in milliseconds, indexed by tappedTimes modulo its length.
	 */
	private long[] duration;
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint; 
	/**
	 * Top-left corners of the square minus and plus hit boxes, each rectWidth on a side.
	 * drawButtons sets them; until it has run they are 0 and nothing can hit them.
	 */
	private int leftx, lefty,  rightx, righty, rectWidth;
	public Context myContext;
	private static final String TAG = Dial.class.getSimpleName();
	/**
	 * Time of the latest interaction; draw() hides the readout 1.3 seconds after it once fingerUp
	 * is set.
	 */
	public long fingerUpTime;
	/**
	 * Time of the last long-press repeat step; 0 means the next frame starts timing.
	 */
	private long LongClickStartTime;
	private final DisplayMetrics dm;
	private final Paint taptext;
	private Path path;
	private Path fillPath;
	private boolean pointerPressed;
	private static Paint strokePaint;
	private final Paint darkStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private double averageBPM;
	private final Paint disabled = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint greyFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint whiteFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint highlightTintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public boolean fingerUp;
	/**
	 * Forces the centre circle red in draw() instead of the beat colouring.
	 */
	public boolean displayCircle;
	private final EngineData myEngineData;
	/**
	 * While true and an increment flag is set, draw() steps the tempo about every 40 ms.
	 */
	public boolean longPress; 
	
	
	public Dial(Context context, int x, int y, String URL, EngineData engineData) {
		super(context, x, y, URL);
		// strokePaint is static, so each new Dial replaces the instance that all Dials share.
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightTintPaint.setDither(true);
		whiteFillPaint.setARGB(0xff, 0xff, 0xff, 0xff); 
		highlightPaint.setARGB(255, 255, 55, 55);
		highlightTintPaint.setARGB(20, 255, 55, 55);
		strokePaint.setARGB(100, 0, 0, 0);
		darkStrokePaint.setARGB(60, 0, 0, 0);
		greyFill.setARGB(255, 200, 200, 200);
		disabled.setARGB(0xff, 0x3f, 0x3f, 0x3f);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(10f);
		darkStrokePaint.setStyle(Paint.Style.STROKE);
		darkStrokePaint.setAntiAlias(true);
		darkStrokePaint.setStrokeWidth(4f);
		greyFill.setStyle(Paint.Style.FILL);
		greyFill.setAntiAlias(true);
		whiteFillPaint.setStyle(Paint.Style.FILL);
		whiteFillPaint.setAntiAlias(true);
		myContext = context;
		myEngineData = engineData;
		angle = myEngineData.count;
		// 100 slots set the width of the tap averaging window.
		duration = new long[100];
		avantGarde = Typeface.createFromAsset(context.getAssets(), "fonts/ITCAvantGardeStd-Demi_1.otf");
		avantGardeLight = Typeface.createFromAsset(context.getAssets(), "fonts/ITCAvantGardeStd-Bk_1.otf");
		// The context is cast to Activity to read the display metrics, so a Dial must be built
		// with an Activity.
		dm = new DisplayMetrics();
		((Activity) myContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		taptext = new Paint();
        taptext.setColor(Color.parseColor("#D1D3D4"));
        taptext.setTypeface(avantGardeLight);
        taptext.setAntiAlias(true);
        taptext.setTextAlign(Paint.Align.CENTER);
	}
	
	/**
	 * Places the knob on a circle of radius 0.38 times the view width around the view centre. For
	 * example, BPM 155 gives about -89.4 degrees, just above the centre.
	 */
	public void setupKnobPos(int BPM){
		final float angleRadians = (float)Math.toRadians(dialValueToAngle(BPM));
		myEngineData.knobX=(float) (getX() + cos(angleRadians) * (getWidth() * 0.38) + getWidth() / 2);
		myEngineData.knobY=(float) (getY() + sin(angleRadians) * (getWidth() * 0.38) + getHeight() / 2);
	}

	public void handleActionDown(int eventX, int eventY, boolean actionDown) {
		Log.d("Dial", "touched"+leftx+"eventX"+eventX);
		Log.d("Dial", "touched"+lefty+"eventY"+eventY);
		Log.d("Dial", "rectWidth"+rectWidth);
		// On release, both buttons go back to unpressed so they redraw grey.
		if(!actionDown) { pressedLeft = false; pressedRight = false; }
		// The buttons react only to a down event while the readout is already showing, because
		// their hit boxes come from the last draw of that readout.
		if(touched && actionDown){
		if((eventX > leftx) && (eventX < leftx+rectWidth)){
			if((eventY > lefty) && (eventY < lefty+rectWidth)){
				pressedLeft = true;
				fingerUpTime = System.currentTimeMillis();
				touched = true;
				Log.d("Dial", "setTempo!!!!"+myEngineData.getTempo());
				// One step per press; holding the button repeats the step in draw() through the
				// increment flags set below.
				myEngineData.setTempo(myEngineData.getTempo() - 1);
				setIncrementUp(false);
				setIncrementDown(true);
			}
		}
		if((eventX > rightx) && (eventX < rightx+rectWidth)){
			if((eventY > righty) && (eventY < righty+rectWidth)){
				pressedRight = true;
				fingerUpTime = System.currentTimeMillis();
				touched = true;
				myEngineData.setTempo(myEngineData.getTempo() + 1);
				setIncrementUp(true);
				setIncrementDown(false);
			}
		}
		}
		// Touches outside the dial's full radius are ignored.
		if(measure(centerPointX, centerPointY, eventX, eventY) < this.getWidth()/ 2) {
			if((measure(centerPointX, centerPointY, eventX, eventY)) < (this.getWidth()/2) * 0.42) {
				if(actionDown){
					Log.d(TAG, "Tapped in circle");
					fingerUpTime = System.currentTimeMillis();
					touched = true;
					tapped();
					displayCircle = true;
				}
				else {
					displayCircle = true;
					setTouched(true);
			}
			}
			if((measure(centerPointX, centerPointY, eventX, eventY)) > (this.getWidth()/2) * 0.6){
					setTouched(true);
					fingerUpTime = System.currentTimeMillis();
					// Screen y grows downward, so 0 degrees is to the right, -90 is above the
					// centre, 90 is below it and ±180 is to the left.
					final float angleRadians = atan2(eventY - centerPointY, eventX - centerPointX);
					// angles between 81 and 100 degrees are the gap at the bottom of the dial
					if(Math.toDegrees(angleRadians) > 81 && Math.toDegrees(angleRadians) < 100)
					{
						
					}
					else
					{
					// The knob follows the finger on the same 0.38-width radius that setupKnobPos
					// uses.
					myEngineData.knobX=(float) (getX() + cos(angleRadians) * (getWidth() * 0.38) + getWidth() / 2);
					myEngineData.knobY=(float) (getY() +  sin(angleRadians) * (getWidth() * 0.38) + getHeight() / 2);
					// For example, a finger straight above the centre gives -90 degrees, which
					// maps to tempo 155.
					myEngineData.setTempo(angleToDialValue((int)Math.toDegrees(angleRadians))); 
					}
					myEngineData.getPlaying();
				}	
			}
		}
	
	
	/**
	 * The first tap only starts a session. Each later tap records the time since the previous tap;
	 * the tempo is 60000 divided by the average of the last 100 recorded intervals in milliseconds,
	 * the newest included. For example, 500 ms gives 120.
	 */
	private void tapped(){
		// Runs only when a session is already open; otherwise the block further down opens one.
		if(tapped){
		// The first recorded interval is measured from the session's start time.
		if(lastTime == 0){
			lastTime = getStartTime();
		}
		duration[tappedTimes % duration.length] = System.currentTimeMillis() - lastTime;
		lastTime = System.currentTimeMillis();
		
			if(tappedTimes > 0){
			sum = 0;
			// Before the buffer fills, only slots 0 to tappedTimes hold intervals; after 100 taps,
			// all slots do.
			int intervals = Math.min(tappedTimes + 1, duration.length);
			for (int i = 0; i < intervals; i++){
				sum = sum + duration[i]; 
			}
			
			// sum and intervals are whole numbers, so the average interval is truncated to whole
			// milliseconds before the 60000.0 division.
			averageBPM = (sum) / (intervals);
			averageBPM = 60000.00 / averageBPM;
			// Both bounds are exclusive, so a computed tempo exactly at minTempo or maxTempo is
			// not applied.
			if((averageBPM > EngineData.minTempo) && (averageBPM < EngineData.maxTempo)){
				myEngineData.setTempo((int)averageBPM);
			}
			// Rates above maxTempo and below 600 are treated as double time. For example, 300 taps
			// a minute become tempo 150 with time 2 whenever maxTempo is under 300.
			if((averageBPM > EngineData.maxTempo) && (averageBPM < 600 )){
				averageBPM = averageBPM / 2;
				myEngineData.setTime(2f); 
				myEngineData.setTempo((int)averageBPM);
			}
		}
		
		// Second tap of a session. This uses long integer division, so a 480 ms gap gives 60000 /
		// 480 = 125. duration[1] is overwritten by the next tap, and time is reset to 1.
		if(tappedTimes == 0){
			duration[1] = (System.currentTimeMillis()) - getStartTime();
			averageBPM = (60000) /  (System.currentTimeMillis() - getStartTime());
			if((averageBPM > EngineData.minTempo) && (averageBPM < EngineData.maxTempo)){
				myEngineData.setTime(1f); 
				myEngineData.setTempo((int)averageBPM);
			}
			if((averageBPM > EngineData.maxTempo) && (averageBPM < 600 )){
				averageBPM = averageBPM / 2;
				myEngineData.setTime(2f); 
				myEngineData.setTempo((int)averageBPM);
			}
		}
		
		// Counting happens after the averaging, so tappedTimes is still 0 on the second tap.
		tappedTimes++;
		
		// With tap time signature on, beats follow the tap count. For example, after the third tap
		// tappedTimes is 2 and beats become 3. Counts from 32 upward are left to draw().
		if((tappedTimes > 0) && (tappedTimes < 32) && (myEngineData.getTapTimeSig())){
			myEngineData.setBeats(tappedTimes + 1 ); 
		}
		}
		
		// The block above never clears tapped, so this runs only when no session was open on
		// entry.
		if(!tapped){
			tapped = true;
			setStartTime(System.currentTimeMillis());
			tappedTimes = 0;
			sum = 0;
			lastTime = 0;
			if(myEngineData.getTapTimeSig()){
			myEngineData.setBeats(1);
			}
		}
	}
	
	
	/**
	 * Maps a ring angle to a tempo, rising clockwise from the lower left round to the lower right.
	 * -180 gives 77, -90 gives 155, 0 gives 232, 80 gives 300, 101 gives 0 and 180 gives 77. Any
	 * angle from 81 to 100, the bottom gap, gives 10. Results are truncated to int.
	 */
	private int angleToDialValue(int degrees){
		if(degrees < 0)
		{
		return (int) ((((degrees + 180) / 180.0) * 155) + 77.5);
		}
		else if(degrees >= 0 && degrees < 81)
		{
		return (int) (232.5 + ((degrees / 80.0) *67.5));
		}
		else if(degrees > 100)
		{
		return (int) (((degrees - 100)/ 80.0) * 77.5);
		}
		else
		{
			return 10;
		}
	}
	
	/**
	 * Inverse of angleToDialValue: 77 to 232 map to -180 to 0 (155 gives about -89.4), below 77
	 * maps to 100 to 180, and 233 and above map from 0 upward (300 gives 80).
	 */
	private float dialValueToAngle(int value){
		float angle = value;
		if (value >= 77 && value < 233){
			angle  = (float)((1.0 - (((value - 77) / 155.0))) * -180.0);
		}
	
		if(value < 77){
			// This is the lower-left arc: 0 gives 100 and 76 gives about 178.5.
			angle = (float)((((value) / 77.5) * 80.0) + 100.0);
		}
		
		if(value >= 233){
			angle = (float)(((value - 232.5) / 67.5) * 80.0);
			Log.d("Dial", "angle"+angle);
		}
		
		return angle;
	}
	
	/**
	 * Straight-line distance truncated to int; for example, (0,0) to (3,4) gives 5.
	 */
	private int measure(int x1, int y1, int x2, int y2){
		double distance;
		distance = Math.sqrt( (((x1 - x2)*(x1 - x2)) + ((y1 - y2)*(y1 - y2))) );  
		return (int) distance;
	}
	
	/**
	 * Float wrappers over Math, used so that knob and line positions can be computed in float.
	 */
	public static final float sin(final float angle){
		return (float)Math.sin(angle);
	}

	public static final float cos(final float angle){
		return (float)Math.cos(angle);
	}	
	
	public static final float atan2(final float y, final float x){
		return (float)Math.atan2(y,x);
	}
	
	
	@Override
	public void draw(Canvas canvas) {
	
		// Long-press repeat. The first frame records the start time, then each frame more than 40
		// ms after the last step changes the tempo by one. The repeat rate is therefore also
		// limited by the frame rate.
		final long UPDATE_THRESHOLD = 40L;
		
		if(longPress) {
			if(getLongClickStartTime() == 0){
				setLongClickStartTime(System.currentTimeMillis());
			}
			if(System.currentTimeMillis() > (getLongClickStartTime() + UPDATE_THRESHOLD)) {
				setLongClickStartTime(System.currentTimeMillis());
				if(isIncrementUp()){
					myEngineData.setTempo(myEngineData.getTempo() + 1);
					// Refreshing fingerUpTime keeps the readout from hiding while the button is
					// held.
					fingerUpTime = System.currentTimeMillis();
				}
				if(isIncrementDown()){
					myEngineData.setTempo(myEngineData.getTempo() - 1);
					fingerUpTime = System.currentTimeMillis();
				}
			}
		}
		
		//Hide the tempo indicator 1.3 seconds after the touch is released
		final long HIDE_TIMEOUT = 1300L;
		
		// fingerUp is set outside this class; the 1.3 second wait counts from the latest
		// fingerUpTime, which every tempo change refreshes.
		if(fingerUp){
			if((System.currentTimeMillis() > fingerUpTime + HIDE_TIMEOUT) && touched){
				setTouched(false);
			}
		}
		
		// Moves the knob when the tempo was changed elsewhere. If the tempo's angle falls in the
		// bottom gap, the knob stays put and the flag stays set, so every frame tries again.
		if(myEngineData.updateKnob){
			final float angleRadians = (float)Math.toRadians(dialValueToAngle(myEngineData.getTempo()));
			{
				if((Math.toDegrees(angleRadians) > 81) && (Math.toDegrees(angleRadians) < 100))
				{	
				}
				else
				{
				myEngineData.knobX=(float) (getX() + cos(angleRadians) * (getWidth() * 0.38) + getWidth() / 2);
				myEngineData.knobY=(float) (getY() + sin(angleRadians) * (getWidth() * 0.38) + getHeight() / 2);
				myEngineData.updateKnob = false;
			}	
			}
		}
		
		
		
		// lastTime is non-zero only after the second tap, so the timeout below counts from the
		// latest recorded tap.
		if((lastTime != 0) && (tapped)){
		if(averageBPM < EngineData.minTempo){
			averageBPM = EngineData.minTempo;
		}
			//tap mode ends 1.4 beats plus 1.2 seconds after the last tap
		
			final double MULTIPLIER = 1.4;
			final double OFFSET = 1200.0;
			// The beat length uses integer division. For example, tempo 120 gives 500 * 1.4 + 1200
			// = 1900 ms.
			final double TAP_TIMEOUT = ((60000 / myEngineData.getTempo()) * MULTIPLIER) + OFFSET;
			if(System.currentTimeMillis() > (lastTime + TAP_TIMEOUT)){
				tapped = false;
				setTouched(false);
				if(myEngineData.getTapTimeSig()){
					// On timeout the beat count is the number of taps, capped at 32.
					if(tappedTimes + 1 < 32){
					myEngineData.setBeats(tappedTimes + 1);
					}
					else{
					myEngineData.setBeats(32);
					}
				}
				tappedTimes = 0;
				sum = 0;
				lastTime = 0;
				averageBPM = 0;
			}
		}
		
		// Shows the tempo readout, the minus and plus buttons and the tempo name while touched,
		// during a tap session, or during a long press that is stepping the tempo.
		if(isTouched() || tapped || (longPress && (isIncrementDown() || isIncrementUp()))){
			final Paint darkpaint = new Paint();
			darkpaint.setARGB(0xff, 0, 0, 0);
			// Created on first use. drawButtons also draws pressed buttons in this paint, so it
			// must exist before that call.
			if(textPaint == null){
			textPaint = new Paint();
			textPaint.setARGB(0xff, 255, 51, 51);
			textPaint.setTextSize(StaticValues.SPtoPixels(46));
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTypeface(avantGarde);
			textPaint.setAntiAlias(true);
			}
			Rect bounds = new Rect();
	        textPaint.getTextBounds(Integer.toString(myEngineData.getTempo()), 0, Integer.toString(myEngineData.getTempo()).length(), bounds);
			// The buttons are centred vertically on the digits: the baseline is at 35% of the
			// height, minus half the text height.
			drawButtons((int)textPaint.measureText(Integer.toString(myEngineData.getTempo())), 
					(int)((canvas.getHeight() * 0.35) - (bounds.height()/2)) , canvas); 
			canvas.drawText(Integer.toString(myEngineData.getTempo()), canvas.getWidth()/2, (float) (canvas.getHeight() * 0.35), textPaint); 
			
			//Tempo names
			   
		    int currentTempo = myEngineData.getTempo();
		    // The chain ends with every tempo above 178, so tempoName is set for any value. For
		    // example, 120 gives ALLEGRO and 56 gives ADAGIO.
		    String tempoName=null;
		    
		    if(currentTempo < 20)
		    {
		    	tempoName = "LARGHISSIMO";
		    }
		    else if(currentTempo < 40)
		    {
		    	tempoName = "GRAVE";
		    }
		    else if(currentTempo < 45)
		    {
		    	tempoName = "LENTO";
		    }
		    else if(currentTempo < 50)
		    {
		    	tempoName = "LARGO";
		    }
		    else if(currentTempo <= 55)
		    {
		    	tempoName = "LARGHETTO";
		    }
		    else if(currentTempo <= 65)
		    {
		    	tempoName = "ADAGIO";
		    }
		    else if(currentTempo <= 69)
		    {
		    	tempoName = "ADAGIETTO";
		    }
		    else if(currentTempo <= 77)
		    {
		    	tempoName = "ANDANTE";
		    }
		    else if(currentTempo <= 83)
		    {
		    	tempoName = "ANDANTINO";
		    }
		    else if(currentTempo <= 85)
		    {
		    	tempoName = "MARCIA MODERATO";
		    }
		    else if(currentTempo <= 97)
		    {
		    	tempoName = "MODERATO";
		    }
		    else if(currentTempo <= 109)
		    {
		    	tempoName = "ALLEGRETTO";
		    }
		    else if(currentTempo <= 132)
		    {
		    	tempoName = "ALLEGRO";
		    }
		    else if(currentTempo <= 140)
		    {
		    	tempoName = "VIVACE";
		    }
		    else if(currentTempo <= 150)
		    {
		    	tempoName = "VIVACISSIMO";
		    }
		    else if(currentTempo <= 167)
		    {
		    	tempoName = "ALLEGRISSIMO";
		    }
		    else if(currentTempo <= 178)
		    {
		    	tempoName = "PRESTO";
		    }
		    else if(currentTempo > 178)
		    {
		    	tempoName = "PRESTISSIMO";
		    }
		    
		    Paint newPaint = new Paint();
		    newPaint.setColor(Color.parseColor("#FF3333"));
	        newPaint.setTypeface(avantGardeLight);
	        newPaint.setTextSize(StaticValues.SPtoPixels(16));
	        newPaint.setAntiAlias(true);
	        newPaint.setTextAlign(Paint.Align.CENTER);
		    canvas.drawText(tempoName, canvas.getWidth()/2, (float) (canvas.getHeight() * 0.47), newPaint);
				
		}
		
		final double dialRelativeSize = 0.6;
		// This is the circle's diameter; it is drawn with radius tapRadius / 2, which is 0.3 times
		// the width.
		final int tapRadius = (int)((getWidth() * dialRelativeSize));
		String textToDraw = "TAP";
		dialText = taptext;
		final int TEXT_SIZE = 18;
		dialText.setTextSize(StaticValues.SPtoPixels(TEXT_SIZE));
		float readoutTextPosition = (float) (canvas.getHeight() * 0.79);
		circlePaint.setARGB(0xff, 30, 30, 30);
		
		// While playing with beat display on, the circle shows the current beat, red when that
		// beat is accented.
		if(myEngineData.getPlaying() && myEngineData.getDisplayBeat() && !displayCircle){
				if(myEngineData.getAccentBeat(myEngineData.currentSection)){
					circlePaint.setARGB(255, 255, 55, 55);
				}else {
					circlePaint.setARGB(0xff, 30, 30, 30);
				}
				final int READOUT_TEXT_SIZE = 42;
				dialText.setTextSize(StaticValues.SPtoPixels(READOUT_TEXT_SIZE));
				// currentSection counts from 0 and is shown counting from 1.
				textToDraw = Integer.toString(myEngineData.currentSection+1);
				readoutTextPosition = (float) (canvas.getHeight() * 0.807);	
		}
			if(displayCircle){
				circlePaint.setARGB(255, 255, 55, 55);
			}
		 
		 canvas.drawCircle(myEngineData.centerPointX, myEngineData.centerPointY, tapRadius / 2, circlePaint);
		 canvas.drawText(textToDraw, canvas.getWidth() / 2, readoutTextPosition, dialText);
		 // The image is drawn last, so it paints over the circle and text.
		 super.draw(canvas);
	}
		
	private long getLongClickStartTime() {
		return LongClickStartTime;
	}

	// draws the minus and plus buttons on either side of the tempo readout
	private void drawButtons(int textWidth, int y, Canvas myCanvas) {
		// The buttons sit just outside this span, so each one's inner edge is 15 dp from the edge
		// of the digits.
		final int textSpan = textWidth + StaticValues.DPtoPixels(30);
		final int height1 = StaticValues.DPtoPixels(1);
		rectWidth = StaticValues.DPtoPixels(50);
		int centerPoint;
		 Rect minusRect;
		 
		centerPoint = myCanvas.getWidth() / 2;
		
		int centreLeft = centerPoint - (textSpan / 2) - (rectWidth / 2);
		int centreRight = centerPoint + (textSpan / 2) + (rectWidth / 2);
		// Each bar is 1 dp thick and rectWidth minus 20 dp long, which is 30 dp.
		minusRect = new Rect(centerPoint - (textSpan / 2) - rectWidth + StaticValues.DPtoPixels(10), y, 
				centerPoint - (textSpan / 2) - StaticValues.DPtoPixels(10), y + height1); 
		Rect plusHorizontal = new Rect(centerPoint + (textSpan / 2) + StaticValues.DPtoPixels(10), y, 
				centerPoint + (textSpan / 2) + rectWidth - StaticValues.DPtoPixels(10), y + height1); 
		Rect plusVertical = new Rect(centerPoint + (textSpan / 2) + (rectWidth / 2), y - (rectWidth / 2) + StaticValues.DPtoPixels(10),
				centerPoint + (textSpan / 2) + (rectWidth / 2) + height1, y + (rectWidth / 2) - StaticValues.DPtoPixels(10));
		
		// The hit boxes are squares of side rectWidth centred on each sign; handleActionDown tests
		// against them.
		leftx = centreLeft - (rectWidth / 2);
		Log.d(TAG, "leftx"+leftx);
		lefty = y - (rectWidth / 2);
		Log.d(TAG, "lefty"+lefty);
		rightx = centreRight - (rectWidth / 2);
		righty = y - (rectWidth / 2);
		Log.d(TAG, "rightx"+rightx);
		Log.d(TAG, "righty"+righty);
		
	
        
        Paint greyPaint = new Paint();
        greyPaint.setARGB(0xff, 180, 180, 180);
        whitePaint.setARGB(0xff, 255, 255, 255);
       
        if(pressedLeft){
        	myCanvas.drawRect(minusRect, textPaint);
        }
        else{
        	myCanvas.drawRect(minusRect, greyPaint);
        }
		
		if(pressedRight){
		    myCanvas.drawRect(plusHorizontal, textPaint);
	    	myCanvas.drawRect(plusVertical, textPaint);
		}
        else{
        	 myCanvas.drawRect(plusHorizontal, greyPaint);
             myCanvas.drawRect(plusVertical, greyPaint);
        }
	}
	
	/**
	 * Draws one radial line per beat from the centre. The lines start at -180 degrees and step by
	 * 180 / beats across the upper half: 4 beats give -180, -135, -90 and -45. Each line is 2 *
	 * ScreenWidth long, so it runs past the screen edge.
	 */
	public void drawLines(Canvas canvas)
	{
		
		angle = myEngineData.getBeats();
		angle = 180 / angle;
		
		// This local shadows the field that holds the step.
		double angle = -180;
		double angleInRadians;
		if (paint == null) {
			paint = new Paint();
		}
		paint.setARGB(90, 120, 120, 120);
		paint.setAntiAlias(true);
		
		for(int i=0; i < myEngineData.getBeats(); i++)
		{
			angleInRadians=Math.toRadians(angle);
			lineXpos=(int) (myEngineData.ScreenWidth / 2 + (cos((float) angleInRadians)*(myEngineData.ScreenWidth *2)));
			lineYpos=(int) (myEngineData.centerPointY + (sin((float) angleInRadians)*(myEngineData.ScreenWidth * 2)));
			angle = angle + this.angle;
			canvas.drawLine(lineXpos, lineYpos, myEngineData.ScreenWidth / 2, myEngineData.centerPointY, paint);
		}
	}
	
	/**
	 * Fills the wedge of one beat, starting at 180 + 180 * beat / beats and spanning 180 / beats
	 * degrees. With 4 beats, beat 1 spans 225 to 270, that is -135 to -90. The edges use a radius
	 * of 4 * ScreenWidth, so the far side lies off screen.
	 */
	public void drawHighlight(int beat, Canvas canvas,boolean backgroundAccent)
	{
		// Reversed bidirectional play mirrors the wedge position. The mirror is undone once the
		// paths are built, so accent and enable lookups use the logical beat.
		if((myEngineData.getBiDirectional()) && (myEngineData.getBackwards())){
			beat = (myEngineData.getBeats() - (beat+1));
		}
		if(path == null){
		path=new Path();
		}
		if(fillPath == null){
			fillPath = new Path();
		}
		path.reset();
		fillPath.reset();
		fillPath.moveTo(myEngineData.centerPointX, myEngineData.centerPointY);
		path.moveTo(myEngineData.centerPointX, myEngineData.centerPointY);
		
		
		double angle = myEngineData.getBeats();
		angle = (-180 / angle);
		angle = (180 - (angle * beat));
		double radiusAngle = Math.toRadians(angle);
		int linePointX = (int) (myEngineData.ScreenWidth / 2 + (cos((float) radiusAngle)*(myEngineData.ScreenWidth*4)));
		int linePointY=(int) (myEngineData.centerPointY + (sin((float) radiusAngle)*(myEngineData.ScreenWidth*4)));
		path.lineTo(linePointX, linePointY);
		fillPath.lineTo(linePointX, linePointY);
		if(linePointX > 0) {
			path.lineTo(-50, linePointY);
		}
		path.lineTo(-50, myEngineData.ScreenHeight + 50);
		path.lineTo(myEngineData.ScreenWidth + 50, myEngineData.ScreenHeight + 50);
		path.lineTo(myEngineData.ScreenWidth + 50 , -50);
		float incrementAngle = 180.0f / myEngineData.getBeats();
		radiusAngle = Math.toRadians(angle + incrementAngle);
		linePointX = (int) (myEngineData.ScreenWidth / 2 + (cos((float) radiusAngle)*(myEngineData.ScreenWidth * 4)));
		linePointY=(int) (myEngineData.centerPointY + (sin((float) radiusAngle)*(myEngineData.ScreenWidth * 4)));
		if(linePointY>0){
			if(linePointX < 0){
				path.lineTo(-50, -50);
			}
			else{
				path.lineTo(myEngineData.ScreenWidth  + 50 , -50);
			}
			
		}
		fillPath.lineTo(linePointX, linePointY);
		fillPath.close();
		path.lineTo(linePointX,linePointY);
		path.close();
		if((myEngineData.getBiDirectional()) && (myEngineData.getBackwards())){
			beat = (myEngineData.getBeats() - (beat+1));
		}
		
		// With backgroundAccent set, the opaque accent or grey fill is skipped and only the tint
		// and the disabled overlay are drawn.
		if(!backgroundAccent){
		if(myEngineData.getAccentBeat(beat)){
				canvas.drawPath(fillPath, highlightPaint);
			}
			else if(myEngineData.getEnableBeat(beat)){
				canvas.drawPath(fillPath, greyFill);
			}
		
		}
		
		if(myEngineData.getAccentBeat(beat)){
		canvas.drawPath(fillPath, highlightTintPaint);
		}
		
			// The disabled overlay is drawn last, so it covers any accent colour.
			if(!myEngineData.getEnableBeat(beat)){
				canvas.drawPath(fillPath, disabled);
			}
	}
	
	/**
	 * Opens the settings dialog for the beat wedge under a double tap.
	 */
	public void doubleTap(int eventX, int eventY){
		
		Log.d(TAG, "x: "+eventX+"y: "+eventY); 
		Log.d(TAG, "screenHeight"+myEngineData.ScreenHeight);
		Log.d(TAG, "screenHeight"+(myEngineData.ScreenHeight * 0.78)); 
		// Only taps above 78% of the screen height count.
		if(eventY < (myEngineData.ScreenHeight * 0.78)){ 
			// The tap must also lie outside a circle of half the view height around the dial
			// centre.
			if(measure(eventX, eventY, centerPointX, centerPointY) > (this.getHeight() / 2)){
				int section;
				final float angleRadians = atan2(eventY - centerPointY, eventX - centerPointX);
				final float angleDegrees = (float)Math.toDegrees(angleRadians);
				
				double sectionAngle = 180.0f/myEngineData.getBeats();
				Log.d("Dial","section"+sectionAngle);
				Log.d("Dial","get Beats"+myEngineData.getBeats());
				// Scans from the highest section down and takes the first whose lower boundary is
				// below the tap angle. For example, with 4 beats a tap at -30 degrees matches
				// section 3, titled Beat 4.
				for(section = myEngineData.getBeats(); section>= 0; section--)
				{
					Log.d(TAG, "section angle : "+ ((section * sectionAngle) - 180));
					// No dialog opens while the readout is showing or a tap session is open; in
					// that case the loop ends without a match.
					if(angleDegrees > ((section * sectionAngle)-180) && !touched && !tapped)
					{
						Log.d(TAG, "section == : "+ (section + 1));
						Log.d(TAG, "ContextFinished?"+((Activity) myContext).isFinishing());
						final CharSequence[] items = new CharSequence[2];
						items[0] = "Option1";
						items[1] = "Option2";
						if(myEngineData.getAccentBeat(section)){
							items[0] = "Disable Accent";
						}
						else
						{
							items[0] = "Enable Accent";
						}
						if(myEngineData.getEnableBeat(section)){
							items[1] = "Disable Beat"; 
						}
						else{
							items[1] = "Enable Beat";
						}
						
					    String Title="Beat ";
					    Title = Title+(Integer.toString(section + 1));
					    Title = Title +" Settings";
					    
					    // Skipped while the activity is finishing, so no dialog is attached to a
					    // closing window.
					    if(!((Activity) myContext).isFinishing()){
					    ContextThemeWrapper ctw = new ContextThemeWrapper(myContext, R.style.cust_dialog);
					    AlertDialog.Builder mybuilder = new  AlertDialog.Builder(ctw);
					    LayoutInflater li = ((Activity) myContext).getLayoutInflater();
					    
					    View l = li.inflate(R.layout.edit_beat, null);
					    final ToggleButton enabledTgle = (ToggleButton) l.findViewById(R.id.enabledtgl);
					    final ToggleButton AccentTgl = (ToggleButton) l.findViewById(R.id.accentgl);
					    final TextView AccentText = (TextView) l.findViewById(R.id.accent);
					    // A final copy of the loop variable, which the anonymous listeners below
					    // can capture.
					    final int beat = section;
					    enabledTgle.setChecked(myEngineData.getEnableBeat(section));
					    AccentTgl.setChecked(myEngineData.getAccentBeat(section));
					    // The accent toggle is usable only while the beat is enabled.
					    AccentTgl.setEnabled(enabledTgle.isChecked());
					    // View.setAlpha needs API level 11, HONEYCOMB, so it only runs when
					    // getPlatformVersion() is above GINGERBREAD_MR1.
					    if(EngineData.getPlatformVersion() > Build.VERSION_CODES.GINGERBREAD_MR1){
					    if(!enabledTgle.isChecked())
					    {
					    	AccentTgl.setAlpha(0.5f);
					    	AccentText.setAlpha(0.5f);
					    }
					    }
					    // Each toggle writes to EngineData at once, so the Done button adds
					    // nothing and closing by touching outside keeps the changes.
					    AccentTgl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean accent) {
								if(accent)
								{
									myEngineData.setAccentBeat(beat, true);
								}
								else
								{
									myEngineData.setAccentBeat(beat, false);
								}
							}
						});
					    enabledTgle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean enable) {
								if(!enable)
								{
									 AccentTgl.setEnabled(false);
									 if(EngineData.getPlatformVersion() > Build.VERSION_CODES.GINGERBREAD_MR1){
									     AccentTgl.setAlpha(0.5f);
									     AccentText.setAlpha(0.5f);
									 }
									 myEngineData.setEnableBeat(beat, false);
								}
								else
								{
									myEngineData.setEnableBeat(beat, true);
									AccentTgl.setEnabled(true);
									if(EngineData.getPlatformVersion() > Build.VERSION_CODES.GINGERBREAD_MR1){
									    AccentTgl.setAlpha(1.0f);
									    AccentText.setAlpha(1.0f);
									}
								}
							}
						});
					    mybuilder.setTitle(Title);
					    mybuilder.setView(l);
					    mybuilder.setPositiveButton("Done", new DialogInterface.OnClickListener(){
					    	 public void onClick(DialogInterface  dialog, int which){
					    	 	}
					    	});
					    AlertDialog dlg = mybuilder.create();
						
						
					    dlg.setCanceledOnTouchOutside(true); 
						dlg.show();
					    }
						
						// Only one dialog opens per double tap.
						break;
					}
				}
				
			}
		}
		
	}
	
	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public boolean isIncrementUp() {
		return incrementUp;
	}

	public void setIncrementUp(boolean incrementUp) {
		this.incrementUp = incrementUp;
		Log.d("Dial", "increment up");
	}

	public boolean isIncrementDown() {
		return incrementDown;
	}

	public void setIncrementDown(boolean incrementDown) {
		this.incrementDown = incrementDown;
	}


	public void setLongClickStartTime(long l) {
		LongClickStartTime  = l;
	}

	/**
	 * The constructor and doubleTap cast this context to Activity, so it must be one.
	 */
	public void setContext(Context homeScreen) {
		myContext = homeScreen;
	}
}
