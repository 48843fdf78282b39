/*
 * Waterfall reward callback. The first error before expiredTime starts a new loadRewardAd with the
 * same key, placement and deadline, and the app is not told of that error. loadAd is a one-element
 * flag shared by reference; clearing it on load or on the first retry means this retry branch runs
 * at most once per flag.
 */
package ads.manager;

import android.app.Activity;

import com.mob.adsdk.adapter.AdAdapter;

import remote.RemoteConfig;

/**
 * 瀑布流激励广告回调：加载失败且未过期时改用下一个广告源重新加载
 */
public class RewardLoadCallback extends RewardBiddingCallback {
	
	private final boolean[] loadAd;
	
	private final int videoPolicy;
	
	private final long expiredTime;
	
	public RewardLoadCallback(AdManager manager, RemoteConfig.AdSource adInfo, String key, boolean[] loadAd,
			Runnable r, String placement, AdManager.MultiAdListener listener, Activity activity, String extra,
			int videoPolicy, long expiredTime) {
		super(manager, adInfo, key, r, placement, listener, activity, extra);
		this.loadAd = loadAd;
		this.videoPolicy = videoPolicy;
		this.expiredTime = expiredTime;
	}
	
	@Override
	public void onAdLoad(AdAdapter.RewardAd ad) {
		loadAd[0] = false;
		super.onAdLoad(ad);
	}
	
	@Override
	public void onError(int errorCode, String message) {
		// Example: with expiredTime 6000, an error at 4000 reloads, while an error at 6500, or any
		// error after the flag was cleared, goes to the app through super.onError.
		if (loadAd[0] && System.currentTimeMillis() < expiredTime) {
			loadAd[0] = false;
			manager.mainHandler.removeCallbacks(r);
			failed(errorCode, message);
			manager.loadRewardAd(activity, key, placement, extra, listener, videoPolicy, expiredTime);
			return;
		}
		super.onError(errorCode, message);
	}
}
