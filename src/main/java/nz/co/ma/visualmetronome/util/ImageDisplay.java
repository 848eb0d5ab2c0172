/*
 * Holds one bitmap loaded from the app's assets, together with a position, a scaled copy and an
 * optional rotation, and draws it onto a Canvas. The constructor decodes the asset at full size.
 * resizeImage then builds the copy that draw, getWidth and getHeight use, while getOrigWidth and
 * getOrigHeight report the decoded size. Callers set x, y, angle and rotate between frames and
 * call draw each frame.
 */
package nz.co.ma.visualmetronome.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import nz.co.ma.visualmetronome.threads.DrawLoop;

public class ImageDisplay {
	protected int x;
	protected int y;
	protected boolean touched;
	private Matrix matrix;
	private float scaleWidth, scaleHeight;
	private Bitmap resizedBitmap;
	private Matrix mat;
	private int origionalWidth, myNewWidth, origionalHeight, mynewHeight;
	private Bitmap bitmap, finalBitmap;
	private final String myString;
	private Bitmap bmd;
	private static final String TAG = DrawLoop.class.getSimpleName();	
	final Paint p;
	public float angle; //angle to rotate the image
	public boolean rotate; // indicates that this view needs to rotate	
	private Paint paint;


	/**
	 * If the asset cannot be opened, the error is logged and bitmap stays null.
	 */
	public ImageDisplay(Context context, int x, int y,
			final String URL) {
		this.myString = URL;
		final AssetManager am = context.getAssets();
		try {
			final InputStream in = am.open(URL);

			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			final BitmapFactory.Options myOptions = new BitmapFactory.Options();
			myOptions.inDither = true;
			// inScaled set to false keeps the asset at its own pixel size instead of scaling it
			// for screen density.
			myOptions.inScaled = false;
			myOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			myOptions.inPurgeable = true;
			bitmap = BitmapFactory.decodeStream(in, null, myOptions);
			in.close();

		} catch (IOException e) {
			Log.d(TAG, "couldn't load image" + URL);
		}
		this.x = x;
		this.y = y;

		mat = new Matrix();
		// Until resizeImage runs, the scaled copy is the original bitmap itself.
		resizedBitmap = bitmap;

		p = new Paint();

		p.setAntiAlias(true);
		angle = 0;
	}

	public void resizeImage(int newWidth, int newHeight) {
		if (mat == null) mat = new Matrix();
		origionalWidth = bitmap.getWidth();
		origionalHeight = bitmap.getHeight();
		mynewHeight =  newHeight;
		myNewWidth = newWidth;
		// Scale factors are target over original on each axis, so a 200x100 image resized to
		// 100x50 gives 0.5 and 0.5.
		scaleWidth = (float) myNewWidth / origionalWidth;
		scaleHeight = (float) mynewHeight / origionalHeight;

		matrix = new Matrix();

		matrix.postScale(scaleWidth, scaleHeight);
		// Scaling always starts from the original bitmap, so repeated resizes do not compound.
		resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, origionalWidth,
				origionalHeight, matrix, true);
	}
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getWidth() {
		return resizedBitmap.getWidth();
	}

	public int getHeight() {
		return resizedBitmap.getHeight();
	}
	public int getOrigWidth() {
		return bitmap.getWidth();
	}

	public int getOrigHeight() {
		return bitmap.getHeight();
	}
	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public boolean isTouched() {
		return touched;
	}




	public void setAngle(float angle){
		this.angle = angle;
	}
	public float getAngle(){
		return angle;
	}
	/**
	 * method which sets this image as being touched
	 * 
	 * @param touched if this image has been touched
	 */
	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	public void draw(Canvas canvas) {

		if(!rotate)
			canvas.drawBitmap(resizedBitmap, x, y, p);
		else
			rotate(canvas);

	}
	public void rotate(Canvas canvas) {
		canvas.save();
		// The pivot is the canvas's horizontal centre at 78% of its height, so a 1080x2000 canvas
		// pivots at (540, 1560). save and restore keep the rotation from affecting later drawing
		// on the same canvas.
		canvas.rotate(angle , canvas.getWidth()/2, (float) (canvas.getHeight() * 0.78));		
		canvas.drawBitmap(resizedBitmap, x, y, p);
		canvas.restore();
	}
	public void handleActionDown(int eventX, int eventY) {
	}
	public void update() {
	}
}
