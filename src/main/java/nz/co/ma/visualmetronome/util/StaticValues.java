/*
 * Caches the display density and font scale in static fields, so the static converters can turn
 * dp, sp and pixels into one another without a Resources reference.
 */
package nz.co.ma.visualmetronome.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * used to scale density independent pixels on the page
 *
 * initialise first before using it
 */
public class StaticValues {

    /**
     * Both stay 0 until the constructor runs, so DPtoPixels and SPtoPixels return 0 before then.
     */
    private static float density, scaledDensity;

    public StaticValues(Resources res) {

        DisplayMetrics sMetrics = res.getDisplayMetrics();
        density = sMetrics.density;
        scaledDensity = sMetrics.scaledDensity;

    }

    /**
     * converts density independent pixels (dp) measure into pixels
     */

    public static int DPtoPixels(int DP) {

        // The cast truncates, so at density 1.5, 15 dp gives 22.5 and then 22 px.
        return (int) (density * DP);

    }

    /**
     * converts scale independent pixels (sp) measure into pixels for fonts
     */

    public static int SPtoPixels(int SP) {
        return (int) (scaledDensity * SP);
    }

    /**
     * converts pixels to dP
     *
     * @param pixels
     * @return DP
     */
    public static int PixelsToDP(double pixels) {
        return (int) (pixels / density);
    }


}
