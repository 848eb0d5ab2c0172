/*
 * Pulls every digit out of a string and reads them together as one int, or returns 0 when there
 * are none.
 */
package nz.co.ma.visualmetronome.util;

import android.util.Log;

/**
 * String helper class for interacting with strings
 */
public class StringHelper {
	
	/**
	 * useful for extracting string to intiger
	 * @param string
	 * @return interger found in string else 0
	 */
	public static int getInt(String string){
		Log.d("String Helper", "string:" + string);
		int length = string.length();
		String number = "";
		int i = 0;
		// Digits are joined across gaps, so "12 bpm 0" gives 120.
		while (i < length){
			if (Character.isDigit(string.charAt(i))){
				number += string.charAt(i);
			}
			i++;
		}
		if (number != null && !number.isEmpty()){
			return Integer.parseInt(number);
		}
		else return 0;
		
	}
}
