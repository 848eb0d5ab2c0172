/*
 * Builds and checks two kinds of key, each tied to the device's ANDROID_ID and hidden by shifting
 * every character by 12. An install key joins the shifted ID, the fixed midpoint and the shifted
 * install time, and installTime splits it back apart at the midpoint. A credit key interleaves the
 * device ID with the credit digits and feature letters before shifting. getUserCredits undoes this
 * and keeps the feature letters in static state that getBoughtFeatures reads, so getUserCredits
 * must run first.
 */
package nz.co.ma.visualmetronome.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * this is the encrypter class used to encode and check the install and credit keys
 */

public abstract class Encrypter {

    // separator between the encoded device id and the encoded install time
    static private String midpoint = "7I9QCY4rxg";
    private String uniqueDeviceCode;
    private String installTime;
    private static String realdeviceID;
    /**
     * Holds the non-digit letters from the last credit key whose device part matched, and stays
     * null until getUserCredits succeeds once.
     */
    private static String boughtFeatures;

    /**
     * Creates a unique install key made of the encoded ANDROID_ID, the midpoint and the
     * encoded current time.
     *
     * @param context -
     * @return the install key
     */

    public static String createInstallKey(Context context) {
        Context myContext = context;
        String UniqueInstalleID = encrypt(Settings.Secure.getString(myContext.getContentResolver(), "android_id"));
        UniqueInstalleID += midpoint;
        // The time is System.currentTimeMillis() written as decimal digits, each shifted by 12, so
        // '5' (code 53) becomes 'A' (code 65).
        UniqueInstalleID += encrypt(String.valueOf(System.currentTimeMillis()));

        installTime(UniqueInstalleID, Settings.Secure.getString(myContext.getContentResolver(), "android_id"));
        return UniqueInstalleID;
    }


    /**
     * Adds 12 to every char code, and decrypt subtracts it again, so decrypt(encrypt(s)) returns s
     * for ordinary text.
     */
    private static String encrypt(String myString) {
        String encriptedString = "";
        for (int i = 0; i < myString.length(); i++) {
            encriptedString += (char) (myString.charAt(i) + 12);
        }
        return encriptedString;
    }

    private static String decrypt(String encrypted) {

        String decripted = "";
        for (int i = 0; i < encrypted.length(); i++) {
            decripted += (char) (encrypted.charAt(i) - 12);
        }
        return decripted;
    }

    /**
     * @param credits  - credits to save
     * @param features - available features
     * @param ID       - the ANDROID_ID
     * @return - the encripted key
     */
    public static String createCreditKey(String credits, String features, String ID) {

        String creditKeyEncripted = "";

        String stringToEncript = credits;
        stringToEncript += features;
        String deviceID = ID;

        // Each output pair is one device ID char followed by one payload char. Credits "5",
        // features "xo" and ID "ab12" give "a5bx1o" before shifting, and once the ID runs out, '*'
        // fills the device slot.
        for (int i = 0; i < stringToEncript.length(); i++) {

            if (i < deviceID.length()) {
                creditKeyEncripted += deviceID.charAt(i);
            } else {
                creditKeyEncripted += "*"; //add something that can be filtered out later
            }
            creditKeyEncripted += stringToEncript.charAt(i);
        }

        return encrypt(creditKeyEncripted);
    }

    public static int getUserCredits(String encrypted, String realDeviceID) {

        String creditsDecripted = decrypt(encrypted);
        Log.d("Encrypyer", "creditsDecripted" + creditsDecripted);
        String reorderedAndroidID = "";
        String CreditInfo = "";

        // Even positions rebuild the device part and odd positions the payload, undoing
        // createCreditKey's interleave, so "a5bx1o" splits into "ab1" and "5xo".
        for (int i = 0; i < creditsDecripted.length(); i++) {
            if (i % 2 == 0) {
                reorderedAndroidID += creditsDecripted.charAt(i);
                Log.d("Encryptor", "reordered credits" + reorderedAndroidID);
            } else {
                CreditInfo += creditsDecripted.charAt(i);
            }

        }

        Log.d("Encrypyer", "CreditInfo" + CreditInfo);
        // The device part only has to be a substring of the real ID, because the interleave stops
        // after as many ID chars as payload chars; "ab1" matches "ab12".
        if (realDeviceID.contains(reorderedAndroidID)) {
            // checks to see this is valid

            String credits = "";
            boughtFeatures = "";

            // Digits are joined into the credit number and every other char goes to
            // boughtFeatures, so "5xo" yields 5 credits and features "xo".
            for (int i = 0; i < CreditInfo.length(); i++) {
                int test;
                String toTest = Character.toString(CreditInfo.charAt(i));
                try {
                    test = Integer.parseInt(toTest);
                    credits += test;
                } catch (NumberFormatException nfe) {
                    boughtFeatures += Character.toString(CreditInfo.charAt(i));
                }

            }
            return Integer.parseInt(credits);

        } else {
            // A device mismatch returns 0 and leaves boughtFeatures as any earlier successful call
            // set it.
            return 0;
        }
    }

    public static long installTime(String encrypted, String realDeviceID) {

        // Stays -1 when the midpoint is missing, the part before it does not decrypt to exactly
        // realDeviceID, or the part after it does not parse as a long.
        long installTime = -1;

        if (encrypted.contains(midpoint)) {
            String deviceID = encrypted.substring(0, encrypted.indexOf(midpoint));
            realdeviceID = realDeviceID;
            String decriptedDeviceID = decrypt(deviceID);

            if (decriptedDeviceID.contentEquals(realdeviceID)) {
                try {
                    String testString = encrypted.substring(encrypted.indexOf(midpoint) + midpoint.length(), encrypted.length());
                    installTime = Long.parseLong(decrypt(testString));
                } catch (Exception e) {
                    System.out.println("Exception: " + e.getMessage());
                }

            }
        }
        return installTime;
    }

    /**
     * Formats a millisecond timestamp with the given SimpleDateFormat pattern, in the default time
     * zone and locale.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Maps each stored feature letter to a flag: 'x' gives 1, 'o' gives 0, and any other letter
     * keeps the array default 0, so "xo" gives {1, 0}.
     */
    public static int[] getBoughtFeatures() {

        if (boughtFeatures != null) {
            int[] result = new int[boughtFeatures.length()];
            for (int i = 0; i < boughtFeatures.length(); i++) {
                String testString = Character.toString(boughtFeatures.charAt(i));
                if (testString.contentEquals("x")) {
                    result[i] = 1;
                } else if (testString.contentEquals("o")) {
                    result[i] = 0;
                }
            }
            return result;
        }
        return null;
    }


}
