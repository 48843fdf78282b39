/*
 * Reads package-level facts: the manifest meta-data, which is null on any lookup failure, and the
 * process name from Application.getProcessName, which exists only from API 28.
 */
package util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppInfo {
	
	/**
	 * 应用的meta-data，不存在时返回null
	 */
	public static Bundle getMetaData(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 当前进程名（Android P及以上）
	 */
	public static String getProcessName(Context context) {
		return Application.getProcessName();
	}
}
