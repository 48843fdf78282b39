/*
 * Fetches the app's placement configuration and picks ad sources from it. loadConfig requests and
 * parses the config on a new thread, then hands the result back on the main looper. A successful
 * result replaces the current config and clears the record of failed sources. selectAdSource walks
 * a placement's waterfall past sources that failed this round, reportResult adds to that record
 * and starts a new round once every waterfall source has failed, and getBiddingSources lists the
 * bidding sources. The lookups return null until a config has loaded.
 */
package ads.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import engine.NativeCore;
import logging.Logger;
import remote.RemoteConfig;

/**
 * 拉取广告配置，并为广告位选择广告源
 */
public class ConfigManager {
	
	private static final String TAG = "ConfigManager";
	
	private static final ConfigManager INSTANCE = new ConfigManager();
	
	/**
	 * Volatile, so a read on any thread sees the latest config posted by loadConfig.
	 */
	private volatile RemoteConfig remoteConfig;
	
	/**
	 * 本轮已失败的广告源，按广告位
	 */
	private final Map<String, Set<RemoteConfig.AdSource>> failed = new HashMap<String, Set<RemoteConfig.AdSource>>();
	
	public interface LoadCallback {
		
		/**
		 * 在主线程回调，失败时为null
		 */
		void onLoaded(RemoteConfig config);
	}
	
	public static ConfigManager getInstance() {
		return INSTANCE;
	}
	
	public void loadConfig(Context context, final String appId, String version, final LoadCallback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				RemoteConfig config = null;
				try {
					// For appId "demo" this requests "/demo.json". Any request or parse exception
					// leaves config null, and that null is still delivered to the callback.
					config = RemoteConfig.parse(NativeCore.getInstance().request("/" + appId + ".json", null));
				} catch (Exception e) {
					Logger.error(TAG, e.toString());
				}
				final RemoteConfig result = config;
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// A failed fetch keeps both the previous config and its failure record.
						if (result != null) {
							remoteConfig = result;
							failed.clear();
						}
						callback.onLoaded(result);
					}
				});
			}
		}).start();
	}
	
	public RemoteConfig getRemoteConfig() {
		return remoteConfig;
	}
	
	public RemoteConfig.Placement getPlacement(String key) {
		// Null both before any config has loaded and when the key is not in the config.
		return remoteConfig == null ? null : remoteConfig.getPlacements().get(key);
	}
	
	/**
	 * 选择广告位中第一个非竞价、渠道可用且本轮未失败的广告源
	 */
	public RemoteConfig.AdSource selectAdSource(Context context, String placementKey, Set<String> adapterKeys) {
		RemoteConfig.Placement placement = getPlacement(placementKey);
		if (placement == null) {
			return null;
		}
		Set<RemoteConfig.AdSource> failedSources = failed.get(placementKey);
		for (RemoteConfig.AdSource source : placement.getAdSources()) {
			// Example: with sources [A bidding, B, C] and B failed this round, the result is C; if
			// C's adapter key is not in adapterKeys, the result is null.
			if (!source.isBidding() && adapterKeys.contains(source.getAdapterKey())
					&& (failedSources == null || !failedSources.contains(source))) {
				return source;
			}
		}
		return null;
	}
	
	/**
	 * 广告位中渠道可用的竞价广告源
	 */
	public List<RemoteConfig.AdSource> getBiddingSources(String placementKey, Set<String> adapterKeys) {
		RemoteConfig.Placement placement = getPlacement(placementKey);
		if (placement == null) {
			return null;
		}
		List<RemoteConfig.AdSource> sources = new ArrayList<RemoteConfig.AdSource>();
		for (RemoteConfig.AdSource source : placement.getAdSources()) {
			if (source.isBidding() && adapterKeys.contains(source.getAdapterKey())) {
				sources.add(source);
			}
		}
		return sources;
	}
	
	/**
	 * 记录广告源请求失败；广告位的非竞价广告源全部失败后重新开始一轮
	 */
	public void reportResult(String type, String placementKey, RemoteConfig.AdSource source, String extraInfo,
			int errorCode, String message) {
		Logger.debug(TAG, type + " " + placementKey + " " + source.getSourceId() + " " + errorCode + " " + message);
		Set<RemoteConfig.AdSource> failedSources = failed.get(placementKey);
		if (failedSources == null) {
			failed.put(placementKey, failedSources = new HashSet<RemoteConfig.AdSource>());
		}
		failedSources.add(source);
		RemoteConfig.Placement placement = getPlacement(placementKey);
		if (placement != null) {
			// Example: with waterfall sources B and C, a failure of B returns here because C is
			// still untried. A later failure of C falls through and clears the set, so the next
			// selection starts again at B. Bidding sources enter the set but never hold back the
			// reset.
			for (RemoteConfig.AdSource s : placement.getAdSources()) {
				if (!s.isBidding() && !failedSources.contains(s)) {
					return;
				}
			}
		}
		// Reached when every waterfall source has failed, and also at once when the placement is
		// missing from the config.
		failedSources.clear();
	}
}
