/*
 * Tells whether an activity can still be used, with null counting as not alive.
 */
package util;

import android.app.Activity;

public class ActivityUtils {
	
	/**
	 * Activity未结束且未销毁
	 */
	public static boolean isAlive(Activity activity) {
		return activity != null && !activity.isFinishing() && !activity.isDestroyed();
	}
}
