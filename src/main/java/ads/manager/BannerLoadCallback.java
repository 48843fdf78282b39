/*
 * Passes a banner channel's events on to the app's BannerListener, reporting load, show, click and
 * failure first. On load it attaches the ad's View to the bottom of the Activity's content view.
 */
package ads.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mob.adsdk.adapter.AdAdapter;

import constants.AdTypes;
import remote.RemoteConfig;
import util.ActivityUtils;

/**
 * 横幅广告回调，广告View放在Activity内容的底部
 */
public class BannerLoadCallback extends AdCallback<AdManager.BannerListener> implements AdAdapter.BannerListener {
	
	public BannerLoadCallback(AdManager manager, String key, String placement, RemoteConfig.AdSource adInfo,
			AdManager.BannerListener listener, Activity activity) {
		this(manager, AdTypes.BANNER, key, placement, adInfo, listener, activity);
	}
	
	/**
	 * Taking the type as a parameter lets ExpressLoadCallback reuse every handler under
	 * AdTypes.EXPRESS.
	 */
	BannerLoadCallback(AdManager manager, String type, String key, String placement, RemoteConfig.AdSource adInfo,
			AdManager.BannerListener listener, Activity activity) {
		super(manager, type, key, placement, adInfo, activity, listener);
	}
	
	@Override
	public void onAdLoad(View view) {
		report(6, 0, null);
		// This checks only that the Activity is alive, not active(), so the View is attached even
		// when the app gave no listener.
		if (ActivityUtils.isAlive(activity)) {
			ViewGroup content = activity.findViewById(android.R.id.content);
			// FrameLayout parameters let Gravity.BOTTOM place a full-width banner, sized to its
			// own height, at the foot of the content frame.
			content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			if (listener != null) {
				listener.onAdLoad(key);
			}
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
