/*
 * Stand-in for the Tencent ad SDK (not served by any package registry): only the members this library calls.
 * It shows no dialog; it logs the request under the tag "GDTAdSdk".
 */
package com.qq.e.comm.managers;

import android.util.Log;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

public class GDTAdSdk {
	
	private static final GDTAdSdk MANAGER = new GDTAdSdk();
	
	public static GDTAdSdk getGDTAdManger() {
		return MANAGER;
	}
	
	public void showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
		Log.i("GDTAdSdk", "showOpenOrInstallAppDialog");
	}
}
