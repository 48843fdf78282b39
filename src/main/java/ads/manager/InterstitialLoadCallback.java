/*
 * Passes an interstitial channel's events on to the app's InterstitialListener under
 * AdTypes.INTERSTITIAL, with the loaded ad given to the app as a ShowableAd. Each handler reports
 * first and calls the app only while active(), so events are still reported after the Activity has
 * finished.
 */
package ads.manager;

import android.app.Activity;

import com.mob.adsdk.adapter.AdAdapter;

import constants.AdTypes;
import remote.RemoteConfig;

public class InterstitialLoadCallback extends AdCallback<AdManager.InterstitialListener>
		implements AdAdapter.InterstitialListener {
	
	public InterstitialLoadCallback(AdManager manager, String key, String placement, RemoteConfig.AdSource adInfo,
			Activity activity, AdManager.InterstitialListener listener) {
		super(manager, AdTypes.INTERSTITIAL, key, placement, adInfo, activity, listener);
	}
	
	@Override
	public void onAdLoad(AdManager.ShowableAd ad) {
		report(6, 0, null);
		if (active()) {
			listener.onAdLoad(key, ad);
		}
	}
	
	@Override
	public void onAdShow() {
		shown();
		if (active()) {
			listener.onAdShow(key);
		}
	}
	
	@Override
	public void onAdClick() {
		report(2, 0, null);
		if (active()) {
			listener.onAdClick(key);
		}
	}
	
	@Override
	public void onAdClose() {
		// Close is passed on without any report.
		if (active()) {
			listener.onAdClose(key);
		}
	}
	
	@Override
	public void onError(int errorCode, String message) {
		String msg = failed(errorCode, message);
		if (active()) {
			listener.onError(key, errorCode, msg);
		}
	}
}
