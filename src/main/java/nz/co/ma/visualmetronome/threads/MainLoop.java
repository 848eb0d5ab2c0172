package nz.co.ma.visualmetronome.threads;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.text.DecimalFormat;

import nz.co.ma.visualmetronome.EngineData;

/**
 * Fixed-step render loop aiming for 50 frames per second. Frames that overrun are made up with
 * extra updates that are not drawn.
 */
public class MainLoop extends Thread {

	private static final String TAG = MainLoop.class.getSimpleName();

	private static final int MAX_FPS = 50;

	private static final int MAX_FRAME_SKIPS = 20;

	/**
	 * 1000 / 50 = 20 ms per frame.
	 */
	private static final int FRAME_PERIOD = 1000 / MAX_FPS;

	private static int interval;

	private final SurfaceHolder surfaceHolder;

	private final EngineData myEngineData;

	private static Canvas canvas;			

	/**
	 * Set only once. Every later MainLoop still draws through the first DrawLoop passed in.
	 */
	private static DrawLoop drawpanel;

	public volatile boolean running;
	private static int sleepTime;
	private static int framesSkipped;

	private static final int STAT_INTERVAL = 1000; 	// interval (in ms) to store fps stats
	private static final int FPS_HISTORY_NR = 10;	// history of this number of stat elements to calculate avg.
	private long lastStatusStore = 0; 			// last time fps statistics were stored
	private double[] fpsStore; 						// the fps values for the statistics history
	private long statsCount = 0; 					// number of fps data sets in total over time
	private static double averageFps = 0.0;		// actual average of fps values over the last n stat cycles
	private long statusIntervalTimer = 0l;			// track elapsed time in a cycle
	private long totalFramesSkipped = 0l;			// total amount of frames skipped
	private long framesSkippedPerStatCycle = 0l;	// frame skips per stat cycle
	private int frameCountPerStatCycle = 0;
	private long totalFrameCount = 0l;				// total frame count since the start
	private static final DecimalFormat df = new DecimalFormat("0.##"); // limit to 2 digits after the comma

	private static double actualFps;

	private static long endTime;

	public MainLoop(SurfaceHolder surfaceHolder, DrawLoop gamePanel, EngineData engineData) {

		super();

		this.surfaceHolder = surfaceHolder;
		if (drawpanel == null) {
			drawpanel = gamePanel;
		}
		this.myEngineData = engineData;
		interval = 0;

	}

	public void setRunning(boolean run) {

		this.running = run;

	}


	private void storeStats() {
		// track number of executed cycles
		frameCountPerStatCycle++;
		totalFrameCount++;

		// This leaves the timer equal to the current time.
		statusIntervalTimer += (System.currentTimeMillis() - statusIntervalTimer);

		// check the actual time
		if (statusIntervalTimer >= lastStatusStore + STAT_INTERVAL) {

			// STAT_INTERVAL / 1000 is the integer 1, so this is the frame count of the cycle.
			actualFps =  (frameCountPerStatCycle / (STAT_INTERVAL / 1000));

			// Ring buffer of the last 10 readings. Until it is full, the sum is divided by the
			// number stored, e.g. sum / 3 after three readings.
			fpsStore[(int) statsCount % FPS_HISTORY_NR] = actualFps;

			statsCount++;

			double totalFps = 0.0;

			for (int i = 0; i < FPS_HISTORY_NR; i++) {

				totalFps += fpsStore[i];

			}

			if (statsCount < FPS_HISTORY_NR) {

				averageFps = totalFps / statsCount;

			}
			else {

				averageFps = totalFps / FPS_HISTORY_NR;

			}

			totalFramesSkipped += framesSkippedPerStatCycle;
			framesSkippedPerStatCycle = 0;
			statusIntervalTimer = 0;
			frameCountPerStatCycle = 0;

			statusIntervalTimer = System.currentTimeMillis();
			lastStatusStore = statusIntervalTimer;

			DrawLoop.avgFps = Double.toString(averageFps);

		}

	}


	private void initTimingElements() {
		// Initialise timing elements
		
		fpsStore = new double[FPS_HISTORY_NR];

		for (int i = 0; i < FPS_HISTORY_NR; i++) {

			fpsStore[i] = 0.0;

		}

	}


	@Override
	public void run() {

		initTimingElements();

		long beginTime;		// the time when the cycle begun

		long timeDiff;		// the time it took for the cycle to execute

		sleepTime = 0;

		// The loop exits after the current frame once setRunning(false) is called.
		while (running) {
			canvas = null;
			// try locking the canvas for exclusive pixel editing
			// in the surface
			try {
				// May return null while the surface is not ready. Drawing is then skipped, but
				// timing still runs.
				canvas = this.surfaceHolder.lockCanvas();

				synchronized (surfaceHolder) {
					beginTime = System.currentTimeMillis();
					framesSkipped = 0; 				// resetting the frames skipped

					// render state to the screen, then update it
					if (canvas != null) 
					{

						drawpanel.render(canvas);
						drawpanel.update();
					}


					// calculate how long did the cycle take
					timeDiff = System.currentTimeMillis() - beginTime;

					// calculate sleep time
					sleepTime = (int)(FRAME_PERIOD - timeDiff);

					// Pads the frame to 20 ms, e.g. an 8 ms frame sleeps 12 ms.
					if (sleepTime > 0) {

						// if sleepTime > 0 we're OK
						try {
							// send the thread to sleep for a short period
							Thread.sleep(sleepTime);
						} catch (InterruptedException e) {}
					}

					// One extra update per 20 ms of overrun, at most 20. For example, a 65 ms
					// frame gives -45, so 3 updates bring it to +15.
					while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
						// we need to catch up
						// update without rendering
						drawpanel.update();

						// add frame period to check if in next frame
						sleepTime += FRAME_PERIOD; 
						framesSkipped++;
					}

					framesSkippedPerStatCycle += framesSkipped;

					// for statistics
					storeStats();

				}
			}

			finally {
				// in case of an exception the surface is not left in
				// an inconsistent state
				if (canvas != null) {
					// In finally so the canvas is released and posted even if render or update
					// throws.
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}	// end finally
		}
	}
}
