/*
 * Passes a feed channel's events on to the app's FeedListener under AdTypes.FEED. Load, show,
 * click and failure are reported before the app is called, and each app call is gated by active().
 */
package ads.manager;

import android.app.Activity;

import com.mob.adsdk.adapter.AdAdapter;

import constants.AdTypes;
import remote.RemoteConfig;

public class FeedLoadCallback extends AdCallback<AdManager.FeedListener> implements AdAdapter.FeedListener {
	
	public FeedLoadCallback(AdManager manager, String key, String placement, RemoteConfig.AdSource adInfo,
			Activity activity, AdManager.FeedListener listener) {
		super(manager, AdTypes.FEED, key, placement, adInfo, activity, listener);
	}
	
	@Override
	public void onAdLoad(AdManager.AdView ad) {
		report(6, 0, null);
		if (active()) {
			listener.onLoad(key, ad);
		}
	}
	
	@Override
	public void onAdShow() {
		// Show is only reported here, which may also record the Activity for a dialog placement;
		// the app listener gets no show call.
		shown();
	}
	
	@Override
	public void onAdClick(int action) {
		report(2, 0, null);
		if (active()) {
			listener.onClick(key, action);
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
