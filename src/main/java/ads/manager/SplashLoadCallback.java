/*
 * Waterfall splash callback. An error that arrives before the timeout, before expiredTime and
 * while loadAd[0] is still set becomes one more loadSplashAd with the same views, policy and
 * expiredTime, so each retry counts against one deadline. Any other error goes to
 * SplashBiddingCallback, which drops it after a timeout or otherwise passes it to the app.
 */
package ads.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mob.adsdk.adapter.AdAdapter;

import remote.RemoteConfig;

/**
 * 瀑布流开屏广告回调：加载失败且未过期时改用下一个广告源重新加载
 */
public class SplashLoadCallback extends SplashBiddingCallback {
	
	private final boolean[] loadAd;
	
	private final int videoPolicy;
	
	private final long waitVideoTime;
	
	private final ViewGroup group;
	
	private final View bgView;
	
	private final long expiredTime;
	
	public SplashLoadCallback(AdManager manager, RemoteConfig.AdSource adInfo, boolean[] loadAd, String key,
			String placement, boolean[] timeout, Runnable r, AdManager.NativeAdListener listener, Activity activity,
			int videoPolicy, long waitVideoTime, ViewGroup group, View bgView, long expiredTime) {
		super(manager, adInfo, key, placement, timeout, r, listener, activity);
		this.loadAd = loadAd;
		this.videoPolicy = videoPolicy;
		this.waitVideoTime = waitVideoTime;
		this.group = group;
		this.bgView = bgView;
		this.expiredTime = expiredTime;
	}
	
	@Override
	public void onAdLoad(AdAdapter.SplashAd ad) {
		loadAd[0] = false;
		super.onAdLoad(ad);
	}
	
	@Override
	public void onError(int errorCode, String message) {
		if (!timeout[0] && loadAd[0] && System.currentTimeMillis() < expiredTime) {
			// Clearing the flag first stops this callback from retrying twice, and removing r
			// keeps the old pending task from firing during the reload.
			loadAd[0] = false;
			manager.mainHandler.removeCallbacks(r);
			// Only the record-and-report half of an error runs here; the app listener is not
			// called on this path.
			failed(errorCode, message);
			manager.loadSplashAd(activity, key, placement, group, bgView, expiredTime, listener, videoPolicy,
					waitVideoTime);
			return;
		}
		super.onError(errorCode, message);
	}
}
