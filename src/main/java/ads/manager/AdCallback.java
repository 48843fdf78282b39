/*
 * Common base of the channel callbacks in this package. Each subclass implements one adapter
 * listener and keeps the request's identity and the app listener of type L here. Its handlers
 * report the event, call shown or failed where needed, and call the app only when active() passes,
 * so a missing listener or a finished Activity gets no call.
 */
package ads.manager;

import android.app.Activity;

import java.util.Set;

import engine.EventReporter;
import remote.RemoteConfig;
import util.ActivityUtils;

/**
 * 广告渠道回调的公共部分：事件上报、失败记录、应用监听器是否可回调
 */
abstract class AdCallback<L> {
	
	final AdManager manager;
	
	final String type;
	
	final String key;
	
	final String placement;
	
	final RemoteConfig.AdSource adInfo;
	
	final Activity activity;
	
	final L listener;
	
	AdCallback(AdManager manager, String type, String key, String placement, RemoteConfig.AdSource adInfo,
			Activity activity, L listener) {
		this.manager = manager;
		this.type = type;
		this.key = key;
		this.placement = placement;
		this.adInfo = adInfo;
		this.activity = activity;
		this.listener = listener;
	}
	
	/**
	 * 应用的监听器存在且Activity仍在
	 */
	final boolean active() {
		return listener != null && ActivityUtils.isAlive(activity);
	}
	
	final void report(int event, int code, String message) {
		// Every event carries the request key, ad type, placement, and the source's adapter key
		// and id, so adInfo must not be null.
		EventReporter.getInstance().report(key, type, placement, adInfo.getAdapterKey(), adInfo.getSourceId(),
				event, code, message);
	}
	
	/**
	 * 广告展示：上报，弹窗广告位的Activity留待结束时提示
	 */
	final void shown() {
		report(1, 0, null);
		Set<String> dialogPlacements = ConfigManager.getInstance().getRemoteConfig().getDialogPlacements();
		// A null set from the config counts as no dialog placements.
		if (dialogPlacements != null && dialogPlacements.contains(placement)) {
			manager.activities.add(activity);
		}
	}
	
	/**
	 * 广告失败：记录结果并上报
	 * 
	 * @return 交给应用的错误信息
	 */
	final String failed(int errorCode, String message) {
		// The failure is handed to the manager before it is reported. The text returned is
		// whatever normalizeAdText gives for message.
		manager.invokeReportResult(type, placement, adInfo, key, errorCode, message);
		report(4, errorCode, message);
		return manager.normalizeAdText(message);
	}
}
