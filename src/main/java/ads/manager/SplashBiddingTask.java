/*
 * Runs a placement's waterfall request against each of its bidding sources and lets only the
 * chosen ad talk to the app. run sizes the ads and keys slots one longer than the bidding list,
 * with the last slot for the waterfall request, and starts every request with one shared deadline.
 * Each Relay writes its ad, or an AdException on error, into its slot and asks
 * manager.selectBestAd to choose. winPosition holds the chosen slot, -1 until then, and the Relays
 * pass show, click, dismiss and late errors on only from that slot.
 */
package ads.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mob.adsdk.adapter.AdAdapter;

import java.util.List;

import base.error.AdException;
import remote.RemoteConfig;
import util.IdGenerator;

/**
 * 原生展示广告的加载：瀑布流广告源与竞价广告源同时请求，价高者展示
 */
public class SplashBiddingTask implements Runnable {
	
	/**
	 * 自请求起加载广告的时限
	 */
	static final long TIMEOUT = 5000;
	
	private final AdManager manager;
	
	private final long requestTime;
	
	private final int containerStyle;
	
	private final AdManager.DismissListener listener;
	
	private final Activity activity;
	
	private final String key;
	
	private final String placement;
	
	private final ViewGroup group;
	
	private final View bgView;
	
	private Object[] ads;
	
	private String[] keys;
	
	/**
	 * A one-element array so that every Relay and selectBestAd read and update the same winning
	 * slot.
	 */
	private final int[] winPosition = new int[] { -1 };
	
	public SplashBiddingTask(AdManager manager, long requestTime, int containerStyle,
			AdManager.DismissListener listener, Activity activity, String key, String placement, ViewGroup group,
			View bgView) {
		this.manager = manager;
		this.requestTime = requestTime;
		this.containerStyle = containerStyle;
		this.listener = listener;
		this.activity = activity;
		this.key = key;
		this.placement = placement;
		this.group = group;
		this.bgView = bgView;
	}
	
	@Override
	public void run() {
		List<RemoteConfig.AdSource> adInfos = ConfigManager.getInstance().getBiddingSources(placement,
				manager.adapters.keySet());
		int size = adInfos == null ? 0 : adInfos.size();
		ads = new Object[size + 1];
		keys = new String[size + 1];
		// Example: a requestTime of 1000 gives every request an expiry of 6000.
		long expiredTime = requestTime + TIMEOUT;
		manager.loadSplashAd(activity, key, placement, group, bgView, expiredTime, new Relay(size), containerStyle,
				0);
		for (int i = 0; i < size; i++) {
			manager.loadSplashBidding(adInfos.get(i), activity, IdGenerator.next(), placement, group, bgView,
					expiredTime, new Relay(i));
		}
	}
	
	/**
	 * 把第index个请求的事件转给应用：有竞价时只转胜出的广告
	 */
	private class Relay implements AdManager.NativeAdListener {
		
		private final int index;
		
		Relay(int index) {
			this.index = index;
		}
		
		@Override
		public void onAdLoad(String adKey, AdAdapter.SplashAd ad) {
			ads[index] = ad;
			keys[index] = adKey;
			// With no bidding sources only the waterfall slot exists, so it wins outright and is
			// shown at once without selectBestAd.
			if (ads.length > 1) {
				manager.selectBestAd(activity, group, ads, keys, winPosition, listener);
				return;
			}
			winPosition[0] = index;
			ad.show(activity, group);
			if (listener != null) {
				listener.onAdLoad(adKey);
			}
		}
		
		@Override
		public void onError(String adKey, int errorCode, String message) {
			// An empty slot means no load arrived, so the error fills the slot and the choice is
			// made again. An error after a load reaches the app only from the winning slot.
			if (ads[index] == null) {
				ads[index] = new AdException(errorCode, message);
				keys[index] = adKey;
				manager.selectBestAd(activity, group, ads, keys, winPosition, listener);
			} else if (winPosition[0] == index && listener != null) {
				listener.onError(adKey, errorCode, message);
			}
		}
		
		@Override
		public void onAdClick(String adKey) {
			if (winPosition[0] == index && listener != null) {
				listener.onAdClick(adKey);
			}
		}
		
		@Override
		public void onAdDismiss(String adKey) {
			if (winPosition[0] == index && listener != null) {
				listener.onAdDismiss(adKey);
			}
		}
		
		@Override
		public void onAdShow(String adKey) {
			if (winPosition[0] == index && listener != null) {
				listener.onAdShow(adKey);
			}
		}
	}
}
