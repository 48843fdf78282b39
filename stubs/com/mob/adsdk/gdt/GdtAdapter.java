/*
 * Stand-in for the ad network module behind the key "gdt" (the network's SDK is not served here). Its ads are
 * plain views: one solid colour per ad kind, the source id as a readable word, a "Close" button where the ad
 * closes. It answers on the main thread after `latency` ms, fires show once an ad's view is attached, click on
 * a tap, and reward / video events as a network would; a source with an empty id fails with error 6000.
 * Prices: a bidding source's eCPM is its configured price; a waterfall source bids its price. Win and loss
 * notices, init and reward requests are logged under the tag "gdt".
 */
package com.mob.adsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mob.adsdk.adapter.AdAdapter;

import java.util.ArrayList;
import java.util.List;

import ads.manager.AdManager;
import remote.RemoteConfig;

/**
 * Each load method builds its ad view up front with adView, wraps it in a Creative where the kind
 * needs an ad object, and passes the result to answer, which posts it on the main-thread handler
 * after latency, skipping it if a reward's timeout flag is set by then. The view's attach, tap and
 * Close button report to the listener passed in, so show events need the caller to put the view in
 * a window. Native and express items each get a ListEvents holding their own id, while a failed
 * load reports through one with no id.
 */
public class GdtAdapter extends AdAdapter {
	
	private static final String TAG = "gdt";
	
	/**
	 * A video's length, in seconds.
	 */
	public static final int DURATION = 15;
	
	/**
	 * How long a load takes, in ms of the main looper's clock.
	 */
	public static long latency;
	
	/**
	 * Whether this network is initialized only once a user id is known.
	 */
	public static boolean userIdRequired;
	
	private final Handler handler = new Handler(Looper.getMainLooper());
	
	@Override
	public void init(Context context, RemoteConfig.AdapterConfig config, InitParams params, InitListener listener) {
		if (TextUtils.isEmpty(config.getAppId())) {
			listener.onFailure("no app id");
			return;
		}
		Log.i(TAG, "init " + config.getAppId() + " user " + params.getUserId());
		listener.onSuccess();
	}
	
	@Override
	public boolean isBlockingInit() {
		return true;
	}
	
	@Override
	public boolean requiresUserId() {
		return userIdRequired;
	}
	
	/**
	 * Runs the load's answer after the latency, unless the request timed out; an empty source id fails.
	 */
	private void answer(RemoteConfig.AdSource source, final boolean[] timeout, final Runnable loaded,
			final AdListener failed) {
		final boolean valid = !TextUtils.isEmpty(source.getSourceId());
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (timeout != null && timeout[0]) {
					return;
				}
				if (valid) {
					loaded.run();
				} else {
					failed.onError(6000, "empty source id：102");
				}
			}
		}, latency);
	}
	
	@Override
	public void loadSplash(Activity activity, RemoteConfig.AdSource source, boolean bidding, ViewGroup group,
			View bgView, int timeoutMillis, final SplashListener listener) {
		final Creative ad = new Creative(source, bidding, adView(activity, source.getSourceId(), Color.BLUE,
				listener, listener, new Runnable() {
					
					@Override
					public void run() {
						listener.onAdDismiss();
					}
				}));
		answer(source, null, new Runnable() {
			
			@Override
			public void run() {
				listener.onAdLoad(ad);
			}
		}, listener);
	}
	
	@Override
	public void loadReward(Activity activity, final RemoteConfig.AdSource source, boolean bidding,
			boolean[] timeout, String key, String option, final RewardListener listener) {
		Log.i(TAG, "loadReward " + source.getSourceId() + " option " + option);
		final Creative ad = new Creative(source, bidding, adView(activity, source.getSourceId(),
				Color.rgb(0, 128, 0), new AdListener() {
					
					@Override
					public void onAdShow() {
						listener.onAdShow();
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								listener.onVideoComplete();
								Log.i(TAG, "reward " + source.getSourceId() + " extra " + listener.getExtra());
								listener.onReward();
							}
						}, DURATION * 1000L);
					}
					
					@Override
					public void onAdClick() {
					}
					
					@Override
					public void onError(int errorCode, String message) {
					}
				}, listener, new Runnable() {
					
					@Override
					public void run() {
						listener.onAdClose();
					}
				}));
		answer(source, timeout, new Runnable() {
			
			@Override
			public void run() {
				listener.onAdLoad(ad);
				listener.onVideoCached();
			}
		}, listener);
	}
	
	@Override
	public void loadInterstitial(Activity activity, RemoteConfig.AdSource source, ViewGroup group, float width,
			float height, final InterstitialListener listener) {
		final Creative ad = new Creative(source, false, adView(activity, source.getSourceId(),
				Color.rgb(128, 0, 128), listener, listener, new Runnable() {
					
					@Override
					public void run() {
						listener.onAdClose();
					}
				}));
		ad.group = group;
		answer(source, null, new Runnable() {
			
			@Override
			public void run() {
				listener.onAdLoad(ad);
			}
		}, listener);
	}
	
	@Override
	public void loadBanner(Activity activity, RemoteConfig.AdSource source, float width,
			BannerListener listener) {
		loadView(activity, source, Color.rgb(200, 90, 0), listener);
	}
	
	@Override
	public void loadExpress(Activity activity, RemoteConfig.AdSource source, BannerListener listener) {
		loadView(activity, source, Color.rgb(0, 120, 120), listener);
	}
	
	private void loadView(Activity activity, RemoteConfig.AdSource source, int color,
			final BannerListener listener) {
		final View view = adView(activity, source.getSourceId(), color, listener, listener, new Runnable() {
			
			@Override
			public void run() {
				listener.onAdClose();
			}
		});
		answer(source, null, new Runnable() {
			
			@Override
			public void run() {
				listener.onAdLoad(view);
			}
		}, listener);
	}
	
	@Override
	public void loadFeed(Activity activity, RemoteConfig.AdSource source, final FeedListener listener) {
		AdListener events = new AdListener() {
			
			@Override
			public void onAdShow() {
				listener.onAdShow();
			}
			
			@Override
			public void onAdClick() {
				listener.onAdClick(0);
			}
			
			@Override
			public void onError(int errorCode, String message) {
				listener.onError(errorCode, message);
			}
		};
		final Creative ad = new Creative(source, false,
				adView(activity, source.getSourceId(), Color.rgb(120, 70, 30), events, events, null));
		answer(source, null, new Runnable() {
			
			@Override
			public void run() {
				listener.onAdLoad(ad);
			}
		}, events);
	}
	
	@Override
	public void loadNativeAds(Activity activity, RemoteConfig.AdSource source, int count,
			final NativeAdsListener listener) {
		final List<AdManager.NativeAd> ads = new ArrayList<AdManager.NativeAd>();
		for (int i = 0; i < count; i++) {
			Creative ad = new Creative(source, false, null);
			ad.video = listener;
			ListEvents events = ad.events(listener, null);
			ad.view = adView(activity, source.getSourceId() + " " + i, Color.rgb(60, 60, 140), events, events, null);
			ads.add(ad);
		}
		answer(source, null, new Runnable() {
			
			@Override
			public void run() {
				listener.onAdLoad(ads);
			}
		}, new ListEvents(listener, null));
	}
	
	@Override
	public void loadExpressAds(Activity activity, RemoteConfig.AdSource source, float width, int count,
			final ExpressAdsListener listener) {
		final List<AdManager.ExpressAd> ads = new ArrayList<AdManager.ExpressAd>();
		for (int i = 0; i < count; i++) {
			final Creative ad = new Creative(source, false, null);
			ListEvents events = ad.events(null, listener);
			ad.view = adView(activity, source.getSourceId() + " " + i, Color.rgb(90, 90, 90), events, events,
					new Runnable() {
						
						@Override
						public void run() {
							listener.onAdClose(ad.getId());
						}
					});
			ads.add(ad);
		}
		answer(source, null, new Runnable() {
			
			@Override
			public void run() {
				listener.onAdLoad(ads);
			}
		}, new ListEvents(null, listener));
	}
	
	@Override
	public Fragment createContentFragment(Activity activity, final RemoteConfig.AdSource source,
			final ContentListener listener) {
		final String id = source.getSourceId();
		return AdFragment.create(id, Color.DKGRAY, new Runnable() {
			
			@Override
			public void run() {
				if (TextUtils.isEmpty(id)) {
					listener.onError("empty source id");
					return;
				}
				listener.onLoaded();
				listener.onVideoShow(id, DURATION);
				listener.onVideoStart(id, DURATION);
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						listener.onVideoComplete(id, DURATION);
					}
				}, DURATION * 1000L);
			}
		});
	}
	
	@Override
	public Fragment createContainerFragment(RemoteConfig.AdSource source, ContainerErrorListener listener) {
		return fragment(source, Color.rgb(0, 90, 160), listener);
	}
	
	@Override
	public Fragment createFullScreenFragment(RemoteConfig.AdSource source,
			final FullScreenErrorListener listener) {
		return fragment(source, Color.BLACK, new ContainerErrorListener() {
			
			@Override
			public void onError(int errorCode, String message) {
				listener.onError(errorCode, message);
			}
		});
	}
	
	private static Fragment fragment(RemoteConfig.AdSource source, int color, final ContainerErrorListener errors) {
		final boolean valid = !TextUtils.isEmpty(source.getSourceId());
		return AdFragment.create(source.getSourceId(), color, new Runnable() {
			
			@Override
			public void run() {
				if (!valid) {
					errors.onError(6000, "empty source id：102");
				}
			}
		});
	}
	
	/**
	 * A solid-coloured ad: the word in white, shown when attached, clicked on a tap, and a "Close" button that
	 * removes it where closed is given.
	 */
	static View adView(Context context, String word, int color, final AdListener shown, final AdListener clicked,
			final Runnable closed) {
		final LinearLayout view = new LinearLayout(context);
		view.setBackgroundColor(color);
		TextView text = new TextView(context);
		text.setText(word);
		text.setTextColor(Color.WHITE);
		text.setTextSize(18);
		text.setPadding(24, 24, 24, 24);
		view.addView(text);
		if (closed != null) {
			Button close = new Button(context);
			close.setText("Close");
			close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (view.getParent() != null) {
						((ViewGroup) view.getParent()).removeView(view);
					}
					closed.run();
				}
			});
			view.addView(close);
		}
		if (clicked != null) {
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clicked.onAdClick();
				}
			});
		}
		if (shown != null) {
			view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				
				@Override
				public void onViewAttachedToWindow(View v) {
					v.post(new Runnable() {
						
						@Override
						public void run() {
							shown.onAdShow();
						}
					});
				}
				
				@Override
				public void onViewDetachedFromWindow(View v) {
				}
			});
		}
		return view;
	}
	
	/**
	 * The events of a native or express list ad (adId null: of the whole load).
	 */
	private static class ListEvents implements AdListener {
		
		final NativeAdsListener nativeAds;
		
		final ExpressAdsListener expressAds;
		
		String adId;
		
		ListEvents(NativeAdsListener nativeAds, ExpressAdsListener expressAds) {
			this.nativeAds = nativeAds;
			this.expressAds = expressAds;
		}
		
		@Override
		public void onAdShow() {
			if (nativeAds != null) {
				nativeAds.onAdShow(adId);
			} else {
				expressAds.onAdShow(adId);
			}
		}
		
		@Override
		public void onAdClick() {
			if (nativeAds != null) {
				nativeAds.onAdClick(adId);
			} else {
				expressAds.onAdClick(adId);
			}
		}
		
		@Override
		public void onError(int errorCode, String message) {
			if (nativeAds != null) {
				nativeAds.onError(adId, errorCode, message);
			} else {
				expressAds.onError(adId, errorCode, message);
			}
		}
	}
	
	/**
	 * One loaded ad of any kind.
	 */
	private static class Creative implements AdAdapter.SplashAd, AdAdapter.RewardAd, AdManager.ShowableAd,
			AdManager.AdView, AdManager.NativeAd, AdManager.ExpressAd {
		
		final RemoteConfig.AdSource source;
		
		final boolean bidding;
		
		final String id = java.util.UUID.randomUUID().toString();
		
		View view;
		
		ViewGroup group;
		
		NativeAdsListener video;
		
		Creative(RemoteConfig.AdSource source, boolean bidding, View view) {
			this.source = source;
			this.bidding = bidding;
			this.view = view;
		}
		
		ListEvents events(NativeAdsListener nativeAds, ExpressAdsListener expressAds) {
			ListEvents events = new ListEvents(nativeAds, expressAds);
			events.adId = id;
			return events;
		}
		
		@Override
		public int getECPM() {
			return bidding ? source.getPrice() : 0;
		}
		
		@Override
		public int getBidPrice() {
			return source.getPrice();
		}
		
		@Override
		public void sendWinNotification(int price) {
			Log.i(TAG, "win " + source.getSourceId() + " " + price);
		}
		
		@Override
		public void sendLossNotification(int price, int reason, String winner) {
			Log.i(TAG, "loss " + source.getSourceId() + " " + price);
		}
		
		@Override
		public void show(Activity activity, ViewGroup group) {
			group.addView(view);
		}
		
		@Override
		public void show(Activity activity) {
			((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
		}
		
		@Override
		public void show(int checkCondition) {
			group.addView(view);
		}
		
		@Override
		public void render(ViewGroup adContainer) {
			adContainer.addView(view);
		}
		
		@Override
		public void destroy() {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}
		
		@Override
		public String getId() {
			return id;
		}
		
		@Override
		public String getImgUrl() {
			return null;
		}
		
		@Override
		public int getVideoDuration() {
			return DURATION;
		}
		
		@Override
		public void pauseVideo() {
			video.onVideoPause(id);
		}
		
		@Override
		public void resumeVideo() {
			video.onVideoResume(id);
		}
		
		@Override
		public void startVideo() {
			video.onVideoStart(id);
		}
		
		@Override
		public void stopVideo() {
			video.onVideoComplete(id);
		}
	}
	
	/**
	 * The fragment of a content, container or full-screen ad: a solid-coloured view; created runs once it exists.
	 */
	public static class AdFragment extends Fragment {
		
		private String word;
		
		private int color;
		
		private Runnable created;
		
		static AdFragment create(String word, int color, Runnable created) {
			AdFragment fragment = new AdFragment();
			fragment.word = word;
			fragment.color = color;
			fragment.created = created;
			return fragment;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return adView(inflater.getContext(), word, color, null, null, null);
		}
		
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			if (created != null) {
				created.run();
			}
		}
	}
}
