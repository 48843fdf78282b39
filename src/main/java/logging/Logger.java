/*
 * Writes to android.util.Log only when a message's priority is at least level. With the default
 * Log.ERROR, debug calls print nothing until setLevel(Log.DEBUG) or lower is called.
 */
package logging;

import android.util.Log;

/**
 * 日志输出，级别取android.util.Log的优先级
 */
public class Logger {
	
	private static int level = Log.ERROR;
	
	public static void setLevel(int priority) {
		level = priority;
	}
	
	public static void debug(String tag, String msg) {
		if (level <= Log.DEBUG) {
			Log.d(tag, msg);
		}
	}
	
	public static void debug(String tag, String msg, Throwable t) {
		if (level <= Log.DEBUG) {
			Log.d(tag, msg, t);
		}
	}
	
	public static void error(String tag, String msg) {
		if (level <= Log.ERROR) {
			Log.e(tag, msg);
		}
	}
}
