/*
 * Passes a splash channel's events on to the app's NativeAdListener under AdTypes.SPLASH. timeout
 * is a one-element flag shared by reference. Once timeout[0] is true, a late load or error is
 * dropped with no report and no app call; show, click and dismiss are not gated by it. Before that
 * point, a load or error removes r from mainHandler so the pending task does not fire after a
 * result.
 */
package ads.manager;

import android.app.Activity;

import com.mob.adsdk.adapter.AdAdapter;

import constants.AdTypes;
import remote.RemoteConfig;

/**
 * 开屏广告回调；超时后到达的结果丢弃
 */
public class SplashBiddingCallback extends AdCallback<AdManager.NativeAdListener>
		implements AdAdapter.SplashListener {
	
	final boolean[] timeout;
	
	final Runnable r;
	
	public SplashBiddingCallback(AdManager manager, RemoteConfig.AdSource adInfo, String key, String placement,
			boolean[] timeout, Runnable r, AdManager.NativeAdListener listener, Activity activity) {
		super(manager, AdTypes.SPLASH, key, placement, adInfo, activity, listener);
		this.timeout = timeout;
		this.r = r;
	}
	
	@Override
	public void onAdLoad(AdAdapter.SplashAd ad) {
		if (timeout[0]) {
			return;
		}
		manager.mainHandler.removeCallbacks(r);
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
	public void onAdDismiss() {
		if (active()) {
			listener.onAdDismiss(key);
		}
	}
	
	@Override
	public void onError(int errorCode, String message) {
		if (timeout[0]) {
			return;
		}
		manager.mainHandler.removeCallbacks(r);
		String msg = failed(errorCode, message);
		if (active()) {
			listener.onError(key, errorCode, msg);
		}
	}
}
