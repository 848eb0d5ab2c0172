/*
 * Draws the metronome face on a SurfaceView and turns touches into state on the Dial. The
 * constructor loads the images and the font and starts the sound thread. surfaceCreated starts a
 * MainLoop thread, which locks the canvas and calls render then update on each frame;
 * surfaceDestroyed stops and joins that thread through onEnd. The engine data and both threads are
 * kept in static fields, so every instance shares them and the static setupSound can reach them.
 * Image sizes follow the engine's scalingFactor, and image positions follow the screen size held
 * in the engine data.
 */
package nz.co.ma.visualmetronome.threads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import nz.co.ma.visualmetronome.EngineData;
import nz.co.ma.visualmetronome.util.Dial;
import nz.co.ma.visualmetronome.util.ImageDisplay;
import nz.co.ma.visualmetronome.util.LearnGestureListener;
import nz.co.ma.visualmetronome.util.StaticValues;

public class DrawLoop extends SurfaceView implements SurfaceHolder.Callback	
{

	private static String tempo, timeSig;

	private static Typeface avantGarde;
	private static final String TAG = DrawLoop.class.getSimpleName();
	private ImageDisplay myKnob, myNeedle, myMetalpart, tapImage;

	public Dial myDial;
	/**
	 * This field is static so the static setupSound can read it, and the engine data of the most
	 * recently constructed view replaces any earlier one.
	 */
	private static EngineData myEngineData = null;
	public static PlaySoundThread	soundThread;
	public static MainLoop thread;

	private float percentage,newWidth; 

	private int newHeight;

	public int setupHeight;

	private Paint paint, mShadow;


	public GestureDetector mGestureDetector;

	boolean setupImage = false;
	public boolean resizedImages;


	/**
	 * surfaceCreated guards the start of the render thread: surfaceCreated sets it after starting
	 * MainLoop, and onEnd clears it, so each create and destroy cycle starts exactly one loop.
	 */
	public boolean surfaceCreated = false;

	private static Paint bpmPaint;

	private static Paint timeSigPaint;

	public static String avgFps;
	private Paint bpmPaint2;


	public DrawLoop(final Context context, EngineData engineData) {
		super(context);
		Log.d(TAG, "surface initiated...");
		
		surfaceCreated=false;

		setLongClickable(true);
		setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View revievedView) {
				Log.d("Drawloop", "onlongClick");
				myDial.longPress = true;
				// Returning false leaves the click unconsumed; the longPress flag set here is
				// cleared again on ACTION_UP in onTouchEvent.
				return false;
			}
		});
		
		mGestureDetector = new GestureDetector(context, new LearnGestureListener());
		
		getHolder().addCallback(this);

		
		// This must run before setupSound below, because setupSound builds the PlaySoundThread
		// from this static field.
		myEngineData = engineData;

		GLSurfaceView glSurfaceView = new GLSurfaceView(context);
		
		SurfaceHolder holder = glSurfaceView.getHolder();
		holder.setFormat(PixelFormat.RGBA_8888);

		setupSound();

		avantGarde = Typeface.createFromAsset(context.getAssets(), "fonts/ITCAvantGardeStd-Bk_1.otf");
		// The 100 by 100 sizes are not final, because resizeImages later resizes every image from
		// its original size times scalingFactor.
		if (myKnob == null) {

			myKnob = new ImageDisplay(context, 100,
					100, "knob.png");

			myDial = new Dial(context, 100, 100, "dial.png", myEngineData);
			myNeedle = new ImageDisplay(context, 100,
					100, "needle_metal3.png");
			myMetalpart= new ImageDisplay(context, 100,
					100, "metal3.png");

			tapImage = new ImageDisplay(context, 100, 100, "tap.png");

		}
		
		// Needle and knob images rotate.
		myNeedle.rotate = true;
		
		// Both rotate flags are set outside the null check, so they hold however the images were
		// created.
		myKnob.rotate = true;



	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		mGestureDetector = new GestureDetector(getContext(), new LearnGestureListener());
		Log.d("Drawloop", "created new gestureDetector");
		// A Java Thread cannot be started twice, so a new MainLoop is built only after onEnd has
		// cleared the flag and joined the old one.
		if(surfaceCreated==false)
		{
			thread = new MainLoop(getHolder(), this, myEngineData);
			thread.setRunning(true);

			thread.start();

			surfaceCreated=true;

			setupSound();

		}

		// resizeImages runs on every creation, so the sizes and positions match the current screen
		// values in the engine data.
		resizeImages();

	}


	/**
	 * A live sound thread is reused. A missing or finished one is replaced, because a finished
	 * thread cannot be restarted, and the new thread gets setRunning(false) right after start.
	 * Maximum priority is applied on every call.
	 */
	public static void setupSound() {
		if (soundThread == null) {

			soundThread = new PlaySoundThread(myEngineData);
			soundThread.start();
			soundThread.setRunning(false);

		}
		else if (!soundThread.isAlive()) {

			soundThread = new PlaySoundThread(myEngineData);

			soundThread.start();
			soundThread.setRunning(false);

		}

		soundThread.setPriority(Thread.MAX_PRIORITY);

	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

		if(surfaceCreated==false)
		{
			thread.setRunning(true);
			surfaceCreated=true;
		}
		thread.setRunning(true);

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		onEnd();
	}





	/**
	 * The loop retries join after each interruption, so onEnd blocks until MainLoop leaves its
	 * while(running) loop once the current frame is done.
	 */
	public void onEnd() {
		surfaceCreated=false;
		thread.setRunning(false);

		if (thread != null) {
			thread.setRunning(false);
		}

		boolean retry = true;

		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
				Log.d(TAG, "error killing mainLoop thread" + e.getMessage());
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		// Calling super first lets the view fire the long-click listener set up in the
		// constructor.
		super.onTouchEvent(event);

		myDial.displayCircle=false;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// A down event passes true to handleActionDown and a move passes false, so Dial can
			// tell a fresh touch from a drag.
			myDial.handleActionDown((int)event.getX(),(int)event.getY(),true);

			Log.d("DrawLoop", "got down");

		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {

			myDial.fingerUp = false;
			myDial.handleActionDown((int)event.getX(),(int)event.getY(),false);

		}
		
		// go through the different gestures
		if (mGestureDetector.onTouchEvent(event)){
			Log.d(TAG, "gesture"+event.toString());
			Log.d(TAG,"doubleTap");
			myDial.doubleTap((int)event.getX(),(int)event.getY());
			
		}

		// Lifting the finger clears every press, long-press and increment flag and records
		// fingerUpTime.
		if (event.getAction() == MotionEvent.ACTION_UP) {

			myDial.pressedRight=false;
			myDial.pressedLeft=false;
			myDial.fingerUp = true;
			myDial.fingerUpTime = System.currentTimeMillis();
			
			myDial.longPress = false;
			myDial.setIncrementUp(false);
			myDial.setIncrementDown(false);
			Log.d("Drawloop", "no more long click");
			myDial.setLongClickStartTime(0L);
		}

		// Returning true keeps the move and up events of this touch coming to the view.
		return true;	

	}



	protected void render(Canvas canvas)
	{

		
		if(surfaceCreated){


			// Resizing happens whenever the dial's height differs from its original height times
			// scalingFactor. For example, an original height of 400 at a factor of 1.5 needs 600,
			// so a dial still 400 high gets resized.
			if (myDial.getHeight() != (int)(myDial.getOrigHeight()*myEngineData.scalingFactor)) {

				resizeImages();

			}
			else if (myEngineData.scalingFactor == 1.0 && resizedImages == false) {

				resizedImages = true;

				resizeImages();

			}

			
			canvas.drawColor(Color.WHITE);

			// Drawing order sets the layering. The playing section is highlighted before all
			// beats, then the lines, the bottom band, the needle, the dial, the knob and the text.
			if(myEngineData.getPlaying()==true) {

				myDial.drawHighlight(myEngineData.currentSection, canvas, false);

			}

			for(int x=0;x<myEngineData.getBeats();x++)
			{
				myDial.drawHighlight(x, canvas, true);
			}
			myDial.drawLines(canvas);
			
			// Draw the bottom rectangle
			drawBottomRect(canvas);

			if(myEngineData.getDisplayNeedle()) myNeedle.draw(canvas);

			myDial.draw(canvas);

			myKnob.draw(canvas);
			
			displayTiming(canvas);
		}
	}


	private void displayTiming(Canvas canvas) {
		// The Paints are built once, on first use; the two static ones are shared by every
		// instance.
		if (timeSigPaint == null) {
			timeSigPaint = new Paint();
			timeSigPaint.setColor(Color.parseColor("#42CC21"));
			timeSigPaint.setTypeface(avantGarde);
			timeSigPaint.setTextSize(StaticValues.SPtoPixels(18));
			timeSigPaint.setAntiAlias(true);

		}		
		if (bpmPaint == null) {
			bpmPaint = new Paint();
			bpmPaint.setColor(Color.parseColor("#FF3333"));
			bpmPaint.setTypeface(avantGarde);
			bpmPaint.setTextSize(StaticValues.SPtoPixels(18));
			bpmPaint.setAntiAlias(true);
		}
		if (bpmPaint2 == null) {
			bpmPaint2 = new Paint();
			bpmPaint2.setARGB(200, 255,255, 255);
			bpmPaint2.setTypeface(avantGarde);
			bpmPaint2.setTextSize(StaticValues.SPtoPixels(18));
			bpmPaint2.setAntiAlias(true);

		}


		// Display a time signature in accordance with the time-related engine data.
		if (myEngineData.getTime() == 2f) {
			// A time of 4, 2, 1 or 0.5 gives /16, /8, /4 or /2. The section is shown 1-based, e.g.
			// section 0 with 3 beats at time 1 gives "1:3/4".
			timeSig = (myEngineData.currentSection + 1) + ":" +myEngineData.getBeats() + "/" + "8";
		} else if (myEngineData.getTime() == 1f) {		
			timeSig = (myEngineData.currentSection + 1) + ":" +myEngineData.getBeats() + "/" + "4";
		} else if (myEngineData.getTime() == .5) {		
			timeSig = (myEngineData.currentSection + 1) + ":" +myEngineData.getBeats() + "/" + "2";
		} else if (myEngineData.getTime() == 4f) {		
			timeSig = (myEngineData.currentSection + 1) + ":" +myEngineData.getBeats() + "/" + "16";
		}
		
		// When the time matches none of the four values above, timeSig keeps its string from the
		// previous frame.
		tempo = Integer.toString(myEngineData.getTempo());

		canvas.drawText(timeSig, StaticValues.DPtoPixels(15), myEngineData.ScreenHeight-StaticValues.DPtoPixels(22), timeSigPaint);
		canvas.drawText(tempo, StaticValues.DPtoPixels(15) + timeSigPaint.measureText(timeSig), myEngineData.ScreenHeight-StaticValues.DPtoPixels(22),
				bpmPaint);
		// The three strings sit on one baseline, 22 dp above the bottom, and each starts at the
		// measured width of the strings before it. The tempo is measured with timeSigPaint, which
		// has the same size and typeface as bpmPaint.
		canvas.drawText("BPM", StaticValues.DPtoPixels(15) + timeSigPaint.measureText(timeSig)+ timeSigPaint.measureText(tempo), myEngineData.ScreenHeight-StaticValues.DPtoPixels(22),
				bpmPaint2);
		
		
	}

	// Draw the FPS to the screen.
	private void displayFps(Canvas canvas, String fps) {
		if (canvas != null) {
			if (paint == null) {
				paint = new Paint();
				paint.setARGB(255, 100, 100, 100);
			}
			if (fps != null) {
				canvas.drawText(fps, 50, 50, paint);
			}
		}

	}

	private void drawBottomRect(Canvas canvas) {

		if (mShadow == null) {
			mShadow = new Paint();
			mShadow.setShadowLayer(10.0f, 0.0f, 4.0f, 0xFF000000);
		}

		// The band covers the lowest 22% of the canvas and reaches 10 px past each side. With a
		// height of 1000 its top edge is at 780, level with the dial centre that resizeImages
		// places at 78% of ScreenHeight.
		canvas.drawRect(-10, (float) (canvas.getHeight() - canvas.getHeight()*0.22), canvas.getWidth()+10, canvas.getHeight(), mShadow);

	}

	/**
	 * Called by MainLoop after each render and again for each skipped frame.
	 */
	public void update()
	{

		myDial.setupKnobPos(myEngineData.getTempo());

		// The knob is centred on knobX and knobY, and its height serves for both offsets.
		myKnob.setY((int)myEngineData.knobY-myKnob.getHeight()/2);
		myKnob.setX((int)myEngineData.knobX-myKnob.getHeight()/2);

		if (myEngineData.getDisplayNeedle()) {

			if (myEngineData.getPlaying() == true) {
				percentage = myEngineData.getPercentage();

				if (myEngineData.getBiDirectional()) {

					if(myEngineData.getBackwards())
					{
						// percentage runs from 0 to 1 across 180 degrees. A value of 0.25 gives
						// -45 going forward and 45 when backwards, which mirrors the needle's
						// sweep.
						myNeedle.setAngle(90-percentage *180f );

					}else
					{
						myNeedle.setAngle((percentage*180f) - 90);
					}

				}
				else
				{
					myNeedle.setAngle((percentage*180f) - 90);
				}
			}

			else {

				// When not playing, the needle rests at -90, the same start angle resizeImages
				// sets.
				myNeedle.setAngle(-90f);

			}

		}
	}



	public void resizeImages()
	{

		Log.d(TAG, "resizing realigning images");
		// The dial is resized as a square from its original height alone, while the other images
		// keep their original proportions.
		newHeight = (int)(myDial.getOrigHeight()*myEngineData.scalingFactor);
		newWidth = newHeight;
		myDial.resizeImage((int)newWidth, newHeight);

		newHeight = (int) (myNeedle.getOrigHeight()*myEngineData.scalingFactor);
		newWidth = (float)(myNeedle.getOrigWidth()*myEngineData.scalingFactor);

		myNeedle.resizeImage((int)newWidth, newHeight);
		
		newHeight = (int) (myMetalpart.getOrigHeight()*myEngineData.scalingFactor);
		newWidth = (float)(myMetalpart.getOrigWidth()*myEngineData.scalingFactor);
		myMetalpart.resizeImage((int)newWidth, newHeight);
		
		newHeight = (int) (tapImage.getOrigHeight()*myEngineData.scalingFactor);
		newWidth = (float)(tapImage.getOrigWidth()*myEngineData.scalingFactor);
		tapImage.resizeImage((int)newWidth, newHeight);

		newHeight = (int) (myKnob.getOrigHeight()*myEngineData.scalingFactor);
		newWidth = (float)(myKnob.getOrigWidth()*myEngineData.scalingFactor);
		myKnob.resizeImage((int)newWidth, newHeight);
		
		
		Log.d("Drawloop", "setdial Pos");

		// Setup the dial's position.
		myDial.setX(myEngineData.ScreenWidth/2 - myDial.getWidth()/2);
		// The dial is centred horizontally, with its vertical centre at 78% of the screen height.
		// With 1080 by 1920 and a 600 dial: X = 240, Y = 1497 - 300 = 1197.
		myDial.setY((int) (myEngineData.ScreenHeight * 0.78) -myDial.getHeight()/2);
		
		
		// Setup the needle's position.
		myNeedle.setX(myEngineData.ScreenWidth/2 - myNeedle.getWidth()/2);
		myNeedle.setAngle(-90);

		// The dial must be placed first, because the needle, metal part and tap image all read
		// this centre point. Its Y uses half the width, which equals half the height for the
		// square dial, so the example gives 1497.
		myEngineData.centerPointX = myDial.getX() + myDial.getWidth()/2;
		myEngineData.centerPointY = myDial.getY()+ myDial.getWidth()/2;
		
		myDial.centerPointX = myEngineData.ScreenWidth/2;
		myDial.centerPointY = myEngineData.centerPointY;
		
		// The needle's bottom edge sits on the dial centre.
		myNeedle.setY(myDial.centerPointY - myNeedle.getHeight());

		// Set metalpart location.
		myMetalpart.setX(myEngineData.ScreenWidth/2 - myMetalpart.getWidth()/2);
		myMetalpart.setY(myEngineData.centerPointY-myMetalpart.getWidth()/2);
		
		// Set tapImages location.
		tapImage.setX(myEngineData.ScreenWidth/2 - tapImage.getWidth()/2);
		tapImage.setY(myEngineData.centerPointY-tapImage.getHeight()/2);


	}

	public void setAvgFps(String avgFps) {
		DrawLoop.avgFps = avgFps;
		
	}



	



}
