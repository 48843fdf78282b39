/*
 * Passes a reward channel's events on to the app's MultiAdListener and frees the manager's single
 * request slot. Runnable r is pending on manager.mainHandler, and both load and error remove it so
 * it cannot run after a result. requestInFlight is cleared on close or error, not on load, so a
 * loaded ad holds the slot until it is closed.
 */
package ads.manager;

import android.app.Activity;

import com.mob.adsdk.adapter.AdAdapter;

import constants.AdTypes;
import remote.RemoteConfig;

/**
 * 激励广告回调；请求结束（关闭或失败）时允许下一次请求
 */
public class RewardBiddingCallback extends AdCallback<AdManager.MultiAdListener>
		implements AdAdapter.RewardListener {
	
	final Runnable r;
	
	/**
	 * Pass-through value given to the app with onReward and to the channel through getExtra.
	 */
	final String extra;
	
	public RewardBiddingCallback(AdManager manager, RemoteConfig.AdSource adInfo, String key, Runnable r,
			String placement, AdManager.MultiAdListener listener, Activity activity, String extra) {
		super(manager, AdTypes.REWARD, key, placement, adInfo, activity, listener);
		this.r = r;
		this.extra = extra;
	}
	
	@Override
	public void onAdLoad(AdAdapter.RewardAd ad) {
		manager.mainHandler.removeCallbacks(r);
		report(6, 0, null);
		if (active()) {
			listener.onAdLoad(key, ad);
		}
	}
	
	@Override
	public void onVideoCached() {
		if (active()) {
			listener.onVideoCached(key);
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
	public void onVideoComplete() {
		report(5, 0, null);
		if (active()) {
			listener.onVideoComplete(key);
		}
	}
	
	@Override
	public void onReward() {
		if (active()) {
			listener.onReward(key, extra);
		}
	}
	
	@Override
	public void onAdClose() {
		manager.requestInFlight = false;
		if (active()) {
			listener.onAdClose(key);
		}
	}
	
	@Override
	public void onError(int errorCode, String message) {
		// Both steps happen before failed and before the active() check, so r is cancelled and the
		// slot is freed whatever state the listener is in.
		manager.mainHandler.removeCallbacks(r);
		manager.requestInFlight = false;
		String msg = failed(errorCode, message);
		if (active()) {
			listener.onError(key, errorCode, msg);
		}
	}
	
	@Override
	public String getExtra() {
		return extra;
	}
}
