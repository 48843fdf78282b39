/*
 * Turns the server's config JSON into lookup tables: adapter app ids, placements with their
 * ordered sources, web ads, two optional name sets and a reward timeout. parse builds everything
 * in one pass and throws JSONException on malformed input or a missing required field. The getters
 * hand out the live collections, so any change a caller makes changes the config.
 */
package remote;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import base.web.WebAdInfo;

/**
 * 服务器下发的广告配置
 */
public class RemoteConfig {
	
	private final Map<String, AdapterConfig> adapterConfigs = new HashMap<String, AdapterConfig>();
	
	private final Map<String, PlacementConfig> placements = new HashMap<String, PlacementConfig>();
	
	private final Map<String, WebAdInfo> webAds = new HashMap<String, WebAdInfo>();
	
	private Set<String> dialogPlacements;
	
	private Set<String> dialogActivities;
	
	private long rewardTimeout;
	
	public static RemoteConfig parse(String json) throws JSONException {
		JSONObject root = new JSONObject(json);
		RemoteConfig config = new RemoteConfig();
		// A missing section becomes an empty object, so its loop simply runs zero times.
		JSONObject adapters = object(root, "adapters");
		for (Iterator<String> it = adapters.keys(); it.hasNext();) {
			String key = it.next();
			// Each adapter entry must be an object, and a missing appId becomes an empty string.
			config.adapterConfigs.put(key, new AdapterConfig(adapters.getJSONObject(key).optString("appId")));
		}
		JSONObject placements = object(root, "placements");
		for (Iterator<String> it = placements.keys(); it.hasNext();) {
			String key = it.next();
			JSONObject p = placements.getJSONObject(key);
			PlacementConfig placement = new PlacementConfig();
			// type is required, and getString throws if it is absent.
			placement.type = p.getString("type");
			JSONArray sources = p.optJSONArray("sources");
			// sources may be missing, which leaves the placement with no sources. Array order is
			// kept in adSources.
			for (int i = 0; sources != null && i < sources.length(); i++) {
				JSONObject s = sources.getJSONObject(i);
				// adapter is required, while id, bidding and price default to empty, false and 0.
				// For example, {"adapter":"gdt","id":"a1"} gives key gdt, id a1, no bidding and
				// price 0.
				placement.adSources.add(new AdSource(s.getString("adapter"), s.optString("id"),
						s.optBoolean("bidding"), s.optInt("price")));
			}
			config.placements.put(key, placement);
		}
		JSONObject webAds = object(root, "webAds");
		for (Iterator<String> it = webAds.keys(); it.hasNext();) {
			String key = it.next();
			JSONObject w = webAds.getJSONObject(key);
			// url is required, and title defaults to an empty string.
			config.webAds.put(key, new WebAdInfo(w.getString("url"), w.optString("title")));
		}
		// These stay null when the key is absent but become empty sets for an empty array, so
		// callers must handle both cases.
		config.dialogPlacements = toSet(root.optJSONArray("dialogPlacements"));
		config.dialogActivities = toSet(root.optJSONArray("dialogActivities"));
		// Defaults to 10000 when the key is missing.
		config.rewardTimeout = root.optLong("rewardTimeout", 10000);
		return config;
	}
	
	private static JSONObject object(JSONObject root, String name) {
		JSONObject o = root.optJSONObject(name);
		return o == null ? new JSONObject() : o;
	}
	
	private static Set<String> toSet(JSONArray array) throws JSONException {
		if (array == null) {
			return null;
		}
		Set<String> set = new HashSet<String>();
		for (int i = 0; i < array.length(); i++) {
			set.add(array.getString(i));
		}
		return set;
	}
	
	public Map<String, AdapterConfig> getAdapterConfigs() {
		return adapterConfigs;
	}
	
	public Map<String, PlacementConfig> getPlacements() {
		return placements;
	}
	
	public Map<String, WebAdInfo> getWebAds() {
		return webAds;
	}
	
	public Set<String> getDialogPlacements() {
		return dialogPlacements;
	}
	
	public Set<String> getDialogActivities() {
		return dialogActivities;
	}
	
	public long getRewardTimeout() {
		return rewardTimeout;
	}
	
	/**
	 * 渠道初始化所需的配置
	 */
	public static class AdapterConfig {
		
		private final String appId;
		
		public AdapterConfig(String appId) {
			this.appId = appId;
		}
		
		public String getAppId() {
			return appId;
		}
	}
	
	/**
	 * 广告位：类型及其广告源
	 */
	public static class Placement {
		
		/**
		 * parse writes this directly through a PlacementConfig, which package access allows.
		 */
		String type;
		
		final List<AdSource> adSources = new ArrayList<AdSource>();
		
		public String getType() {
			return type;
		}
		
		public List<AdSource> getAdSources() {
			return adSources;
		}
	}
	
	/**
	 * 广告源
	 */
	public static class AdSource {
		
		private final String adapterKey;
		
		private final String sourceId;
		
		private final boolean bidding;
		
		private final int price;
		
		public AdSource(String adapterKey, String sourceId, boolean bidding, int price) {
			this.adapterKey = adapterKey;
			this.sourceId = sourceId;
			this.bidding = bidding;
			this.price = price;
		}
		
		public String getAdapterKey() {
			return adapterKey;
		}
		
		public String getSourceId() {
			return sourceId;
		}
		
		public boolean isBidding() {
			return bidding;
		}
		
		public int getPrice() {
			return price;
		}
	}
}
