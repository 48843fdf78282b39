/*
 * Reads and writes strings in the private SharedPreferences file ads_manager. put uses apply, so
 * the value is visible at once but written to disk in the background.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
	
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("ads_manager", Context.MODE_PRIVATE);
	}
	
	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}
	
	public static void put(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}
}
