/*
 * Template-ad callback that behaves exactly like BannerLoadCallback, except that its events are
 * reported under AdTypes.EXPRESS.
 */
package ads.manager;

import android.app.Activity;

import constants.AdTypes;
import remote.RemoteConfig;

/**
 * 模版广告回调，与横幅广告相同，广告View放在Activity内容的底部
 */
public class ExpressLoadCallback extends BannerLoadCallback {
	
	public ExpressLoadCallback(AdManager manager, String key, String placement, RemoteConfig.AdSource adInfo,
			AdManager.BannerListener listener, Activity activity) {
		super(manager, AdTypes.EXPRESS, key, placement, adInfo, listener, activity);
	}
}
