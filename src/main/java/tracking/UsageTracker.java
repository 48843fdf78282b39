/*
 * Reports one event, type 0 with the SDK version code, on the first onReady call. compareAndSet
 * lets exactly one of any concurrent callers through.
 */
package tracking;

import java.util.concurrent.atomic.AtomicBoolean;

import ads.manager.AdManager;
import engine.EventReporter;

/**
 * 每个进程上报一次SDK已被使用
 */
public class UsageTracker {
	
	private static final AtomicBoolean reported = new AtomicBoolean();
	
	public static void onReady() {
		if (reported.compareAndSet(false, true)) {
			EventReporter.getInstance().report(null, null, null, null, null, 0, AdManager.getSdkVersionCode(), null);
		}
	}
}
