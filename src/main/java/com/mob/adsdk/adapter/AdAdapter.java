/*
 * Contract each ad channel implements. It is first set up with init, given the remote adapter
 * config and app-side parameters, then offers one load or create method per ad format, each
 * answering through a listener interface declared here. Splash and reward ads come back as priced
 * objects that are shown later, banner and express loads hand over a View, and three create
 * methods return Fragments at once. The callback classes in ads.manager implement these listeners
 * and pass the events on to the app.
 */
package com.mob.adsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;

import ads.manager.AdManager;
import remote.RemoteConfig;

/**
 * 广告渠道组件
 */
public abstract class AdAdapter {
	
	/**
	 * The outcome arrives through listener as onSuccess or onFailure with a message.
	 */
	public abstract void init(Context context, RemoteConfig.AdapterConfig config, InitParams params,
			InitListener listener);
	
	/**
	 * 初始化完成前是否阻塞等待
	 */
	public abstract boolean isBlockingInit();
	
	/**
	 * 是否需要用户ID才能初始化
	 */
	public abstract boolean requiresUserId();
	
	public abstract void loadSplash(Activity activity, RemoteConfig.AdSource source, boolean bidding,
			ViewGroup group, View bgView, int timeoutMillis, SplashListener listener);
	
	/**
	 * @param timeout timeout[0]为true时请求已超时，不再回调
	 * @param option 随请求交给渠道的个人基础信息
	 */
	public abstract void loadReward(Activity activity, RemoteConfig.AdSource source, boolean bidding,
			boolean[] timeout, String key, String option, RewardListener listener);
	
	public abstract void loadInterstitial(Activity activity, RemoteConfig.AdSource source, ViewGroup group,
			float width, float height, InterstitialListener listener);
	
	public abstract void loadBanner(Activity activity, RemoteConfig.AdSource source, float width,
			BannerListener listener);
	
	public abstract void loadExpress(Activity activity, RemoteConfig.AdSource source, BannerListener listener);
	
	public abstract void loadFeed(Activity activity, RemoteConfig.AdSource source, FeedListener listener);
	
	/**
	 * Batch loads ask for count ads, which arrive as one list in onAdLoad, while later events name
	 * a single ad by its ID.
	 */
	public abstract void loadNativeAds(Activity activity, RemoteConfig.AdSource source, int count,
			NativeAdsListener listener);
	
	public abstract void loadExpressAds(Activity activity, RemoteConfig.AdSource source, float width, int count,
			ExpressAdsListener listener);
	
	/**
	 * Each create method returns its Fragment directly, and later errors arrive through the
	 * listener; only ContentListener reports errors without a code.
	 */
	public abstract Fragment createContentFragment(Activity activity, RemoteConfig.AdSource source,
			ContentListener listener);
	
	public abstract Fragment createContainerFragment(RemoteConfig.AdSource source, ContainerErrorListener listener);
	
	public abstract Fragment createFullScreenFragment(RemoteConfig.AdSource source,
			FullScreenErrorListener listener);
	
	/**
	 * 渠道初始化参数
	 */
	public static class InitParams {
		
		/**
		 * Only the user ID can be read back; the other three values have setters only.
		 */
		private String channel;
		
		private boolean debug;
		
		private String extraData;
		
		private String userId;
		
		public void setChannel(String channel) {
			this.channel = channel;
		}
		
		public void setDebug(boolean debug) {
			this.debug = debug;
		}
		
		public void setExtraData(String extraData) {
			this.extraData = extraData;
		}
		
		public String getUserId() {
			return userId;
		}
		
		public void setUserId(String userId) {
			this.userId = userId;
		}
	}
	
	public interface InitListener {
		
		void onSuccess();
		
		void onFailure(String message);
	}
	
	/**
	 * 带价格、可参与竞价的广告
	 */
	public interface BiddingAd {
		
		/**
		 * The two prices feed the bidding choice. The notify methods tell the channel whether it
		 * won or lost, giving the price and, on a loss, a reason code and the winner.
		 */
		int getECPM();
		
		int getBidPrice();
		
		void sendWinNotification(int price);
		
		void sendLossNotification(int price, int reason, String winner);
	}
	
	public interface SplashAd extends BiddingAd {
		
		/**
		 * A splash is shown into a ViewGroup the caller supplies, while a reward ad needs only the
		 * Activity.
		 */
		void show(Activity activity, ViewGroup group);
	}
	
	public interface RewardAd extends BiddingAd {
		
		void show(Activity activity);
	}
	
	/**
	 * 各类广告共有的事件
	 */
	public interface AdListener {
		
		/**
		 * Splash, reward, interstitial and banner listeners extend this set; FeedListener declares
		 * its own, where onAdClick takes an action code.
		 */
		void onAdShow();
		
		void onAdClick();
		
		void onError(int errorCode, String message);
	}
	
	public interface SplashListener extends AdListener {
		
		void onAdLoad(SplashAd ad);
		
		void onAdDismiss();
	}
	
	public interface RewardListener extends AdListener {
		
		void onAdLoad(RewardAd ad);
		
		/**
		 * onReward carries no data, so RewardBiddingCallback adds the request's extra when it
		 * passes the reward on to the app.
		 */
		void onVideoCached();
		
		void onVideoComplete();
		
		void onReward();
		
		void onAdClose();
		
		/**
		 * 请求的透传参数
		 */
		String getExtra();
	}
	
	public interface InterstitialListener extends AdListener {
		
		void onAdLoad(AdManager.ShowableAd ad);
		
		void onAdClose();
	}
	
	/**
	 * 横幅及模版广告，加载完成时交出广告View
	 */
	public interface BannerListener extends AdListener {
		
		void onAdLoad(View view);
		
		void onAdClose();
	}
	
	public interface FeedListener {
		
		void onAdLoad(AdManager.AdView ad);
		
		void onAdShow();
		
		void onAdClick(int action);
		
		void onError(int errorCode, String message);
	}
	
	public interface ContentListener {
		
		void onLoaded();
		
		void onError(String message);
		
		/**
		 * Each video event carries the item ID and duration; only onVideoError adds an error code.
		 */
		void onVideoStart(String id, int duration);
		
		void onVideoShow(String id, int duration);
		
		void onVideoResume(String id, int duration);
		
		void onVideoPause(String id, int duration);
		
		void onVideoError(String id, int duration, int errorCode);
		
		void onVideoComplete(String id, int duration);
	}
	
	public interface ContainerErrorListener {
		
		void onError(int errorCode, String message);
	}
	
	public interface FullScreenErrorListener {
		
		void onError(int errorCode, String message);
	}
	
	public interface NativeAdsListener {
		
		void onAdLoad(List<AdManager.NativeAd> ads);
		
		void onAdShow(String adId);
		
		void onAdClick(String adId);
		
		void onError(String adId, int errorCode, String message);
		
		void onVideoStart(String adId);
		
		void onVideoResume(String adId);
		
		void onVideoPause(String adId);
		
		void onVideoComplete(String adId);
	}
	
	public interface ExpressAdsListener {
		
		/**
		 * Mirrors NativeAdsListener's per-ad events, but adds onAdClose and has no video events.
		 */
		void onAdLoad(List<AdManager.ExpressAd> ads);
		
		void onAdShow(String adId);
		
		void onAdClick(String adId);
		
		void onAdClose(String adId);
		
		void onError(String adId, int errorCode, String message);
	}
}
