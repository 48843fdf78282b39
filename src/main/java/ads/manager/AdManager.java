/*
 * Central entry point of an Android ad SDK: a process-wide singleton that starts up once and then
 * routes every ad request to the adapter chosen for a placement. initSdk prepares logging, the
 * native core, event reporting, image loading and WebView directories, then calls ensureInit,
 * which fetches the remote configuration through ConfigManager, initializes the adapters it lists,
 * and only then moves state to success and runs queued callbacks. Each public load or show method
 * goes through runWhenInitialized, which enforces main-thread use and an enabled SDK and defers
 * the task until initialization succeeds. The task calls resolveAdInfo to pick a source among
 * adapters that finished initializing, hands it to that AdAdapter, reports events to EventReporter
 * and forwards callbacks to the caller's listener while the activity is alive. Shared mutable
 * state (state, adapters, initCallbacks, mainHandler, the reward throttle fields) lives on the
 * singleton, so initSdk must run before any other call.
 */
package ads.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.mob.adsdk.activity.WebActivity;
import com.mob.adsdk.adapter.AdAdapter;
import com.mob.adsdk.widget.ContainerFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.managers.GDTAdSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import base.error.AdException;
import base.net.NetworkMonitor;
import base.net.NetworkType;
import base.web.WebAdInfo;
import constants.AdTypes;
import constants.AdapterKeys;
import engine.AdapterRegistry;
import engine.EventReporter;
import engine.NativeCore;
import imagenet.ImageDownloader;
import logging.Logger;
import network.NetworkListener;
import remote.PlacementConfig;
import remote.RemoteConfig;
import tracking.UsageTracker;
import util.ActivityUtils;
import util.AppInfo;
import util.Checks;
import util.IdGenerator;
import util.Prefs;
import util.StringCipher;
import widget.BannerView;

/**
 * One shared instance serves the whole process; most members are public and mutable, and callers
 * are expected to reach it through getInstance rather than the public constructor, which would
 * create a separate, uninitialized instance.
 */
public class AdManager {
	
	public static final String TAG = StringCipher.decode("");
	
	/**
	 * Manifest meta-data key that loadSettings reads to override the splash skip-location flag of
	 * the AdConfig.
	 */
	public static final String FLAG_KEY = StringCipher.decode("");
	
	/**
	 * Preference key under which saveUserId stores and getSavedUserId reads the user ID that gates
	 * adapters requiring one.
	 */
	public static final String USER_ID_KEY = StringCipher.decode("");
	
	/**
	 * Holder-class idiom: the JVM creates INSTANCE only when getInstance first touches
	 * SingletonHolder, and class initialization is serialized by the JVM, so no explicit locking
	 * is needed.
	 */
	public static class SingletonHolder {
		public static final AdManager INSTANCE = new AdManager();
	}
	
	public static int getSdkVersionCode() {
		return 149;
	}
	
	public static String getSdkChannel() {
		return "";
	}
	
	/**
	 * Cleared only in initSdk when the native core fails to load; once false, runWhenInitialized
	 * answers every request with -10008 and never starts initialization again.
	 */
	public boolean sdkEnabled = true;
	
	/**
	 * Set at the start of initSdk whatever happens next, so isInitialized means initSdk was
	 * called, not that remote configuration loaded; the latter is tracked by state.
	 */
	public boolean initialized;
	
	public AdManager() {
	}
	
	/**
	 * 获取AdManager实例
	 * 
	 * @return AdManager实例对象
	 */
	public static AdManager getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	/**
	 * Lifecycle of remote initialization: ensureInit moves NOT_INIT to INIT_ING, a non-null remote
	 * config moves it to INIT_SUCCESS, and a null config moves it back to NOT_INIT so a later
	 * request or network reconnect can retry.
	 */
	private static final int STATE_NOT_INIT = 0; // 未初始化
	
	private static final int STATE_INIT_ING = 1; // 初始中
	
	private static final int STATE_INIT_SUCCESS = 2; // 初始化成功
	
	/**
	 * Stays null until initSdk succeeds past its argument checks; runWhenInitialized and the
	 * container show methods use null here to detect that initSdk was never called.
	 */
	public AdConfig config;
	
	/**
	 * Created in initSdk with the no-argument constructor, so it is bound to the Looper of the
	 * calling thread; it schedules the splash and reward timeouts and the deferred user-ID adapter
	 * initialization.
	 */
	public Handler mainHandler;
	
	/**
	 * Volatile because it is read from listener callbacks and public entry points as well as
	 * written in the config-load callback.
	 */
	public volatile int state = STATE_NOT_INIT;
	
	/**
	 * Callbacks collected while a config load is pending; the load callback copies and clears this
	 * list before notifying, so a callback that calls ensureInit again cannot disturb the
	 * iteration.
	 */
	public final List<InitCallback> initCallbacks = new ArrayList<InitCallback>();
	
	/**
	 * Time of the last reward request accepted by showRewardAd; together with requestInFlight it
	 * throttles reward requests to one at a time with a five-second minimum gap.
	 */
	public long lastRequestTime = 0;
	
	/**
	 * True from the moment showRewardAd accepts a request; the reward timeouts and the resolve
	 * failure in loadRewardAd reset it to false.
	 */
	public boolean requestInFlight = false;
	
	/**
	 * Adapters that reported successful initialization, keyed by adapter key; its live key set is
	 * passed to ConfigManager so source selection only considers adapters that are ready to load.
	 */
	public final Map<String, AdAdapter> adapters = new ConcurrentHashMap<String, AdAdapter>();
	
	/**
	 * Activities whose destruction should trigger the install dialog in onActivityDestroyed; an
	 * activity is removed from the set when that happens.
	 */
	public final Set<Activity> activities = new HashSet<Activity>();
	
	/**
	 * Debug-only sanity check of the host app's FileProvider setup: it asks FileProvider for
	 * content URIs of one file under the external cache dir and one under the external files dir,
	 * using the package name plus a fixed suffix as authority. getUriForFile throws when the
	 * authority or path is not configured; that exception is swallowed and leaves the URI null,
	 * which the checks below then log as an error.
	 */
	public final void checkFileProvider(Context context) {
		Uri filePathUri = null;
		File file = new File(context.getExternalCacheDir()
				+ StringCipher.decode(""));
		try {
			filePathUri = FileProvider.getUriForFile(context,
					context.getPackageName()
							+ StringCipher.decode(""), file);
			Logger.debug(TAG, StringCipher.decode("") + filePathUri);
		} catch (Exception e) {
		}
		// A null URI means the lookup threw; a URI with an unexpected ending means the path mapped
		// to a different configured root, and both cases log the same error.
		if (filePathUri == null
				|| !filePathUri
						.toString()
						.endsWith(
								StringCipher.decode(""))) {
			Logger.error(TAG,
					StringCipher.decode(""));
		}
		
		Uri filePathUri2 = null;
		file = new File(context.getExternalFilesDir(null)
				+ StringCipher.decode(""));
		try {
			filePathUri2 = FileProvider.getUriForFile(context,
					context.getPackageName()
							+ StringCipher.decode(""), file);
			Logger.debug(TAG, StringCipher.decode("") + filePathUri2);
			
		} catch (Exception e) {
		}
		// The external-files check accepts either of two endings, so the provider configuration
		// may map this directory in two ways.
		if (filePathUri2 == null
				|| (!filePathUri2
						.toString()
						.endsWith(
								StringCipher.decode(""))
						&& !filePathUri2
								.toString()
										.endsWith(
												StringCipher.decode("")))) {
			Logger.error(TAG,
					StringCipher.decode(""));
		}
		
	}
	
	/**
	 * 初始化SDK
	 * 
	 * @param context 上下文
	 * @param config 广告配置
	 * @param callback 初始化回调。非必需
	 */
	public void initSdk(Context context, AdConfig config, InitCallback callback) {
		// Both arguments are required; with a null one Checks.checkNotNull fires before any state
		// is touched, so a failed call leaves the manager unchanged.
		Checks.checkNotNull(context, StringCipher.decode(""));
		Checks.checkNotNull(config, StringCipher.decode(""));
		
		// Log threshold is chosen from the debug flag first so every later initialization step
		// logs at the configured level.
		Logger.setLevel(config.isDebug() ? 3 : 6);
		
		initialized = true;
		// new Handler() needs a Looper on the current thread, so initSdk must be called from a
		// Looper thread; requests later must come from the main thread anyway.
		mainHandler = new Handler();
		
		// Only the application context is kept and passed on, so long-lived singletons never hold
		// on to the Activity that may have been passed in.
		Context appContext = context.getApplicationContext();
		
		// Runs before the config is stored, mutating the caller's AdConfig in place with manifest
		// overrides.
		loadSettings(appContext, config);
		
		this.config = config;
		
		if (config.isDebug()) {
			checkFileProvider(appContext);
		}
		
		// If the native library cannot be linked the SDK disables itself and returns before
		// ensureInit, event reporting or the network listener are set up, leaving state at
		// NOT_INIT and sdkEnabled false.
		try {
			NativeCore.getInstance().init(appContext, this.config);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			Logger.error(TAG, StringCipher.decode(""));
			sdkEnabled = false;
			return;
		}
		
		// EventReporter is given the config here and started only after ensureInit has been kicked
		// off below.
		EventReporter.getInstance().init(this.config);
		
		// 初始化图片加载器
		initImageLoader(appContext);
		
		// 设置WebView数据目录隔离
		if (this.config.isMultiProcess()) {
			// WebView.setDataDirectorySuffix must run before any WebView is created in the
			// process, which is why it happens during SDK start-up rather than on first ad load.
			setWebViewDataSuffix(appContext);
		}
		
		// Starts the remote config load; the caller's callback is queued and fires once that load
		// finishes.
		ensureInit(appContext, callback);
		
		EventReporter.getInstance().start(appContext);
		
		// 监听网络状态变化，尚未初始化时重新尝试初始化
		NetworkMonitor.registerReceiver(appContext);
		// Reconnect hook: when a network comes back while state is NOT_INIT (the last config load
		// returned nothing), it calls runWhenInitialized with no tasks purely to restart
		// ensureInit; because runWhenInitialized demands the main thread, the retry happens only
		// when this callback runs there.
		NetworkMonitor.addListener(new NetworkListener() {
			
			@Override
			public void onConnected(Context context, NetworkType type) {
				if (state == STATE_NOT_INIT) {
					runWhenInitialized(context, null, null, null, null);
				}
			}
			
			@Override
			public void onDisconnected(Context context) {
			}
		});
	}
	
	/**
	 * Reads application meta-data from the manifest; when present, the FLAG_KEY boolean overrides
	 * splashSkipLocation, and the config's current value serves as the default if the key is
	 * absent.
	 */
	public final void loadSettings(Context context, AdConfig config) {
		Bundle bundle = AppInfo.getMetaData(context);
		if (bundle != null) {
			config.setSplashSkipLocation(bundle
					.getBoolean(FLAG_KEY, config.isSplashSkipLocation()));
		}
	}
	
	public boolean isInitialized() {
		return initialized;
	}
	
	public AdConfig getConfig() {
		return config;
	}
	
	/**
	 * 在主线程确保SDK初始化完成后执行任务
	 */
	public final void runWhenInitialized(final Context context, final String key, final ErrorListener listener,
			final Runnable onReady, final Runnable onFail) {
		// Gatekeeper for every public request, checked in this order: no config gives -10009, a
		// disabled SDK gives -10008, a non-main thread gives -10007; each returns without starting
		// initialization. The later two notify the listener only if the context is not an Activity
		// or the Activity is still alive, so callbacks do not reach finished screens.
		if (config == null) {
			Logger.error(TAG, "");
			if (listener != null) {
				listener.onError(key, -10009, "");
			}
			return;
		}
		if (!sdkEnabled) {
			if (listener != null
					&& (!(context instanceof Activity) || ActivityUtils.isAlive((Activity) context))) {
				listener.onError(key, -10008, StringCipher.decode(""));
			}
			return;
		}
		// Looper.myLooper() is null on threads without a Looper and a different object on other
		// Looper threads, so this comparison passes only on the main thread.
		if (Looper.getMainLooper() != Looper.myLooper()) {
			if (listener != null
					&& (!(context instanceof Activity) || ActivityUtils.isAlive((Activity) context))) {
				listener.onError(key, -10007, StringCipher.decode(""));
			}
			return;
		}
		// Once initialization has succeeded this runs onReady synchronously; otherwise the
		// callback waits in initCallbacks until the pending or newly started config load finishes.
		ensureInit(context.getApplicationContext(), new InitCallback() {
			
			@Override
			public void onSuccess() {
				// UsageTracker.onReady runs before the task on every successful pass, including
				// when initialization had already completed earlier.
				UsageTracker.onReady();
				if (onReady != null) {
					onReady.run();
				}
			}
			
			@Override
			public void onFailure() {
				// onFail runs before the listener is told, letting container callers show their
				// error view first; the listener then gets -10000 subject to the same liveness
				// check.
				Logger.error(TAG, StringCipher.decode(""));
				if (onFail != null) {
					onFail.run();
				}
				if (listener != null) {
					if (!(context instanceof Activity) || ActivityUtils.isAlive((Activity) context)) {
						listener.onError(key, -10000, StringCipher.decode(""));
					}
				}
			}
		});
	}
	
	/**
	 * Three cases: already initialized runs the callback immediately; loading only queues it; not
	 * started queues it and starts the load. For example, two requests arriving while the first
	 * load is pending both end up in initCallbacks and are notified in arrival order when onLoaded
	 * fires.
	 */
	public final void ensureInit(final Context context, InitCallback callback) {
		if (STATE_INIT_SUCCESS == state) {
			if (callback != null) {
				callback.onSuccess();
			}
			return;
		}
		if (callback != null) {
			// Queued before the INIT_ING test so a call made during a pending load joins that load
			// instead of being dropped.
			initCallbacks.add(callback);
		}
		if (STATE_INIT_ING == state) {
			return;
		}
		// Marked as loading before loadConfig is called, so any call that re-enters during the
		// load only queues its callback rather than starting a second load.
		state = STATE_INIT_ING;
		
		// 请求广告配置
		ConfigManager.getInstance().loadConfig(context, config.getAppId(), "",
				new ConfigManager.LoadCallback() {
					
					@Override
					public void onLoaded(RemoteConfig adConfig) {
						List<InitCallback> callbacks = new ArrayList<InitCallback>(initCallbacks);
						initCallbacks.clear();
						if (adConfig != null) {
							// Adapters are initialized, including the blocking wait inside
							// initAdapters, before state becomes success, so tasks run by the
							// queued callbacks find ready adapters in the map that resolveAdInfo
							// filters by.
							initAdapters(context);
							registerActivityCallbacks(context, adConfig);
							state = STATE_INIT_SUCCESS;
							for (InitCallback cb : callbacks) {
								cb.onSuccess();
							}
						} else {
							// Falling back to NOT_INIT rather than staying in INIT_ING lets the
							// next request or network reconnect start a fresh load.
							state = STATE_NOT_INIT;
							for (InitCallback cb : callbacks) {
								cb.onFailure();
							}
						}
					}
				});
	}
	
	/**
	 * Installs a lifecycle hook that shows the open-or-install dialog when chosen activities are
	 * destroyed. It returns early only when the dialog placement list is present but empty and no
	 * dialog activity list is configured; a null placement list still registers the hook.
	 */
	public final void registerActivityCallbacks(final Context context, final RemoteConfig adConfig) {
		
		if (adConfig.getDialogPlacements() != null
				&& adConfig.getDialogPlacements().isEmpty()
				&& adConfig.getDialogActivities() == null) {
			return;
		}
		
		// getApplicationContext is not guaranteed to be an Application instance, and only an
		// Application can register lifecycle callbacks.
		if (!(context.getApplicationContext() instanceof Application)) {
			return;
		}
		
		Application app = (Application) context.getApplicationContext();
		app.registerActivityLifecycleCallbacks(
				new Application.ActivityLifecycleCallbacks() {
					
					@Override
					public void onActivityStopped(Activity activity) {
						
					}
					
					@Override
					public void onActivityStarted(Activity activity) {
						
					}
					
					@Override
					public void onActivitySaveInstanceState(Activity activity,
							Bundle bundle) {
						
					}
					
					@Override
					public void onActivityResumed(Activity activity) {
						
					}
					
					@Override
					public void onActivityPaused(Activity activity) {
						
					}
					
					@Override
					public void onActivityDestroyed(Activity activity) {
						// Fires for activities in the activities set or whose class name appears
						// in the remote config's dialog activity list; it removes the activity
						// from the set and asks GDTAdSdk to show its open-or-install dialog,
						// ignoring which button is pressed.
						if (activities.contains(activity)
								|| (adConfig.getDialogActivities() != null && adConfig.getDialogActivities()
										.contains(
												activity.getClass().getName()))) {
							// Activity已经结束，可以进行组件下载提示确认
							activities.remove(activity);
							GDTAdSdk.getGDTAdManger()
									.showOpenOrInstallAppDialog(
											new GDTAppDialogClickListener() {
												
												@Override
												public void onButtonClick(int button) {
												}
											});
						}
					}
					
					@Override
					public void onActivityCreated(Activity activity, Bundle bundle) {
					}
				});
	}
	
	/**
	 * Gives each secondary process its own WebView data directory: only on API 28 and above, where
	 * the method exists, and only when the process name differs from the package name, which is
	 * the name of the default process. Calling it after a WebView already exists in the process
	 * throws, hence the catch that only logs.
	 */
	public final void setWebViewDataSuffix(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			String currentProcessName = AppInfo
					.getProcessName(context);
			if (!context.getPackageName()
					.equals(currentProcessName)) {
				try {
					WebView.setDataDirectorySuffix(currentProcessName);
				} catch (Throwable t) {
					Logger.error(TAG,
							StringCipher.decode("")
									+ t.getMessage());
				}
			}
		}
	}
	
	/**
	 * Initializes the adapters named in the remote config in three passes: count the blocking ones
	 * that may start, start them with a latch that each outcome counts down, start non-blocking
	 * ones without waiting, then wait up to one second for the blocking group. Adapters that need
	 * a user ID are skipped when none is saved and retried if one appears during the process. Only
	 * adapters reporting success enter the adapters map.
	 */
	public final void initAdapters(Context context) {
		String userId = getSavedUserId(context);
		boolean hasUser = !TextUtils.isEmpty(userId);
		Logger.debug(TAG, StringCipher.decode("") + userId);
		
		// 获取启用的有效组件
		AdAdapter.InitParams moduleParam = new AdAdapter.InitParams();
		moduleParam.setChannel(config.getChannel());
		moduleParam.setDebug(config.isDebug());
		moduleParam.setExtraData(config.getExtraData());
		moduleParam.setUserId(userId);
		
		int size = 0;
		
		// Keys of this map are adapter keys; those with no adapter in AdapterRegistry are ignored
		// in every pass.
		Map<String, RemoteConfig.AdapterConfig> moduleConfigs = ConfigManager.getInstance()
				.getRemoteConfig().getAdapterConfigs();
		Set<Map.Entry<String, RemoteConfig.AdapterConfig>> entries = moduleConfigs.entrySet();
		// The filter here must match the one in the init loop below exactly; if they differed, the
		// latch count would not match the countDowns and the wait would just run out its full
		// second.
		for (Map.Entry<String, RemoteConfig.AdapterConfig> e : entries) {
			AdAdapter module = AdapterRegistry.get(
					e.getKey());
			if (module == null || !module.isBlockingInit()) {
				continue;
			}
			if (!hasUser && module.requiresUserId()) {
				continue;
			}
			size++;
		}
		
		// With a count of zero, for example when no adapter is blocking, await returns at once.
		final CountDownLatch latch = new CountDownLatch(size);
		
		for (Map.Entry<String, RemoteConfig.AdapterConfig> e : entries) {
			AdAdapter module = AdapterRegistry.get(
					e.getKey());
			if (module == null || !module.isBlockingInit()) {
				continue;
			}
			if (!hasUser && module.requiresUserId()) {
				continue;
			}
			// Any throw from init counts the latch down too, so a crashing adapter cannot hold the
			// wait open.
			try {
				final String key = e.getKey();
				Logger.debug(TAG, StringCipher.decode("") + key);
				module.init(context, e.getValue(), moduleParam,
						new AdAdapter.InitListener() {
					
							@Override
							public void onSuccess() {
								Logger.debug(TAG, StringCipher.decode("") + key);
								// An adapter only becomes selectable once it reports success,
								// because resolveAdInfo restricts sources to this map's keys.
								adapters.put(key, module);
								latch.countDown();
							}
							
							@Override
							public void onFailure(String message) {
								Logger.debug(TAG, StringCipher.decode("") + key
										+ "" + message);
								latch.countDown();
							}
						});
			} catch (Throwable t) {
				Logger.debug(TAG, StringCipher.decode("") , t);
				latch.countDown();
			}
		}
		
		// Ends up false only when no user ID existed at start and none had appeared by the end of
		// the passes; that case triggers one more preference check after the wait.
		boolean endInit = true;
		
		for (Map.Entry<String, RemoteConfig.AdapterConfig> e : entries) {
			AdAdapter module = AdapterRegistry.get(
					e.getKey());
			if (module == null || module.isBlockingInit()) {
				continue;
			}
			
			if (!hasUser && module.requiresUserId()) {
				continue;
			}
			try {
				final String key = e.getKey();
				Logger.debug(TAG, StringCipher.decode("") + key);
				module.init(context, e.getValue(), moduleParam,
						new AdAdapter.InitListener() {
					
							@Override
							public void onFailure(String message) {
								Logger.debug(TAG, StringCipher.decode("") + key
										+ "" + message);
							}
							
							@Override
							public void onSuccess() {
								Logger.debug(TAG, StringCipher.decode("") + key);
								adapters.put(key, module);
								
							}
						});
			} catch (Throwable t) {
				Logger.debug(TAG, StringCipher.decode("") , t);
			}
		}
		String temp;
		// Example: no ID at start, but saveUserId stored one while the passes ran;
		// initUserIdAdapters starts the ID-bound adapters now and endInit stays true. If there is
		// still no ID, endInit becomes false and the check repeats after the wait; with an ID from
		// the start, endInit becomes true.
		if (!hasUser && !TextUtils.isEmpty(temp = getSavedUserId(context))) {
			// 初始化时没有用户ID，若期间已保存则补充初始化需要用户ID的组件
			initUserIdAdapters(context, temp);
		} else {
			endInit = hasUser;
		}
		
		try {
			// Blocks the calling thread for at most 1000 ms; the return value is ignored, so
			// initialization proceeds even if some blocking adapters have not answered, and they
			// can still join the map later.
			latch.await(1000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		if (!endInit) {
			temp = getSavedUserId(context);
			if (!TextUtils.isEmpty(temp)) {
				initUserIdAdapters(context, temp);
			}
		}
	}
	
	/**
	 * Configures the shared Universal Image Loader singleton: worker priority NORM_PRIORITY - 2 =
	 * 3, a single cached size per image, the project's own downloader, a 50 * 1024 * 1024 =
	 * 52,428,800-byte memory cache, LIFO queueing so the most recently requested images load
	 * first, default memory-plus-disk caching, and library logging off.
	 */
	public final void initImageLoader(Context context) {
		// 配置图片加载及显示选项
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context);
		builder.threadPriority(Thread.NORM_PRIORITY - 2);
		builder.denyCacheImageMultipleSizesInMemory();
		builder.imageDownloader(new ImageDownloader());
		builder.memoryCacheSize(50 * 1024 * 1024);
		builder.tasksProcessingOrder(QueueProcessingType.LIFO);
		builder.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build());
		L.writeLogs(false);
		ImageLoader.getInstance().init(builder.build());
	}
	
	/**
	 * Returns null when no ID was saved; callers test with TextUtils.isEmpty, so an empty stored
	 * string is treated the same as none.
	 */
	public final String getSavedUserId(Context context) {
		return Prefs.getString(
				context,
				USER_ID_KEY, null);
	}
	
	/**
	 * Picks one ad source for a placement or throws: unknown placement gives -10011, a placement
	 * configured for another ad type gives -10012, and no eligible source among ready adapters
	 * gives -10013. Callers look up the adapter for the returned key in adapters, relying on
	 * ConfigManager having chosen from that key set.
	 */
	public final RemoteConfig.AdSource resolveAdInfo(Context context, String type, final String placementKey)
			throws AdException {
		RemoteConfig.Placement placement = ConfigManager.getInstance().getPlacement(placementKey);
		if (placement == null) {
			Logger.error(TAG, StringCipher.decode(""));
			throw new AdException(-10011,
					StringCipher.decode(""));
		}
		if (!type.equals(placement.getType())) {
			Logger.error(TAG, StringCipher.decode(""));
			throw new AdException(-10012,
					StringCipher.decode(""));
		}
		
		RemoteConfig.AdSource adInfo = ConfigManager
				.getInstance().selectAdSource(context, placementKey, adapters.keySet());
		if (adInfo == null) {
			Logger.error(TAG, StringCipher.decode(""));
			throw new AdException(-10013, StringCipher.decode(""));
		}
		Logger.debug(TAG, StringCipher.decode("") + adInfo.getAdapterKey() + ""
				+ adInfo.getSourceId());
		return adInfo;
	}
	
	/**
	 * 获取原生展示广告
	 * 
	 * @param activity 当前Activity
	 * @param placement 广告位管理后台中配置的标识
	 * @param count 希望获得的广告数量
	 * @param listener 广告拉取监听器
	 */
	public void loadNativeListAsync(final Activity activity, final String placement, final int count, final NativeListListener listener) {
		// A null listener makes the call a no-op, since results could not be delivered; the load
		// runs after initialization only if the activity is still alive at that point.
		if (listener == null) {
			return;
		}
		
		runWhenInitialized(activity, null, listener, new Runnable() {
			
			@Override
			public void run() {
				if (ActivityUtils.isAlive(activity)) {
					loadNativeAds(activity, placement, count, listener);
				}
			}
		}, null);
	}
	
	/**
	 * 获取原生模版展示广告
	 * 
	 * @param activity 当前Activity
	 * @param placement 广告位管理后台中配置的标识
	 * @param expectWidth 希望获得的广告宽度（单位：DP）
	 * @param count 希望获得的广告数量
	 * @param listener 广告拉取监听器
	 */
	public void loadNativeExpressList(final Activity activity, final String placement, final float expectWidth, final int count, final NativeExpressListener listener) {
		// Same flow as loadNativeListAsync, with the requested width passed through to the express
		// adapters.
		if (listener == null) {
			return;
		}
		
		runWhenInitialized(activity, null, listener, new Runnable() {
			
			@Override
			public void run() {
				if (ActivityUtils.isAlive(activity)) {
					loadNativeExpressAds(activity, placement, expectWidth, count, listener);
				}
			}
		}, null);
	}
	
	/**
	 * 获取信息流广告
	 * 
	 * @param activity 当前Activity
	 * @param placement 广告位管理后台中配置的标识
	 * @param listener 广告拉取监听器
	 */
	public void loadFeedAsync(final Activity activity, final String placement, final FeedListener listener) {
		if (listener == null) {
			return;
		}
		
		// The key is generated before waiting for initialization, so early errors and the later
		// load result carry the same identifier.
		final String key = IdGenerator.next();
		runWhenInitialized(activity, key, listener, new Runnable() {
			
			@Override
			public void run() {
				if (ActivityUtils.isAlive(activity)) {
					loadFeedAd(activity, key, placement, listener);
				}
			}
		}, null);
	}
	
	/**
	 * 返回广告容器
	 * 
	 * @param activity 当前Activity
	 * @param placement 广告位管理后台中配置的标识
	 * @param listener 广告拉取监听器
	 * @return 可以显示该广告的视图片段
	 */
	public Fragment createContainerAd(final Activity activity, final String placement, final VideoListener listener) {
		
		// Nothing is loaded here: the returned fragment receives a load task, and showContainerAd
		// runs only when the container invokes that task.
		final ContainerFragment adView = ContainerFragment.newInstance();
		adView.setLoadTask(new Runnable() {
			
			@Override
			public void run() {
				showContainerAd(adView, activity, placement, listener);
			}
		});
		return adView;
	}
	
	/**
	 * 向广告容器中加载视频内容广告
	 * 
	 * @param adView 广告容器
	 * @param activity 当前Activity
	 * @param placement 广告位管理后台中配置的标识
	 * @param listener 广告展示监听器
	 */
	public final void showContainerAd(final ContainerFragment adView, final Activity activity, final String placement, final VideoListener listener) {
		// Deferred through runWhenInitialized when initialization has not succeeded: the retry
		// calls this method again, which then passes the state check; if initialization fails, the
		// container shows an error instead. A null config shows an error at once.
		if (config == null) {
			adView.showError("");
			return;
		}
		if (STATE_INIT_SUCCESS != state) {
			runWhenInitialized(activity, null, listener, new Runnable() {
				
				@Override
				public void run() {
					showContainerAd(adView, activity, placement, listener);
				}
			}, new Runnable() {
				
				@Override
				public void run() {
					adView.showError(
							StringCipher.decode(""));
				}
			});
			return;
		}
		final RemoteConfig.AdSource adInfo;
		
		try {
			// The placement must be configured with the content type, otherwise resolveAdInfo
			// throws -10012 and the container shows the code followed by the message.
			adInfo = resolveAdInfo(activity, AdTypes.CONTENT,
					placement);
		} catch (AdException e) {
			if (listener != null
					&& ActivityUtils.isAlive(activity)) {
				listener.onError(null, e.getCode(), e.getMessage());
			}
			adView.showError(
					e.getCode() + "" + e.getMessage());
			return;
		}
		
		AdAdapter adapter = adapters.get(adInfo.getAdapterKey());
		// Assertions are evaluated only when enabled, so this documents the expectation that
		// resolveAdInfo returned a ready adapter rather than guarding against a missing one.
		assert adapter != null;
		Fragment fragment = adapter.createContentFragment(activity, adInfo, new AdAdapter.ContentListener() {
			
			@Override
			public void onLoaded() {
				Logger.debug(TAG,
						StringCipher.decode(""));
				// Uses the same event code that every other load callback in this file reports,
				// with a null ad id because the content is not tied to a single ad.
				EventReporter.getInstance().report(null,
						AdTypes.CONTENT,
						placement,
						adInfo.getAdapterKey(), adInfo.getSourceId(), 6, 0, null);
			}

			@Override
			public void onError(String message) {
				Logger.debug(TAG,
						StringCipher.decode(""));
				// Errors are reported with code -1 both to EventReporter and to the listener,
				// since the adapter's content callback supplies only a message.
				EventReporter.getInstance().report(null,
						AdTypes.CONTENT, placement,
						adInfo.getAdapterKey(), adInfo.getSourceId(), 4,
						-1,
						message);
				if (listener != null
						&& ActivityUtils.isAlive(activity)) {
					listener.onError(null,
							-1,
							message);
				}
				
			}
			
			@Override
			public void onVideoStart(String id, int duration) {
				Logger.debug(TAG,
						StringCipher.decode(""));
				if (listener != null
						&& ActivityUtils.isAlive(activity)) {
					listener.onVideoStart(id, duration);
				}
			}
			
			@Override
			public void onVideoShow(String id, int duration) {
				Logger.debug(TAG,
						StringCipher.decode(""));
				if (listener != null
						&& ActivityUtils.isAlive(activity)) {
					listener.onVideoShow(id, duration);
				}
			}
			
			@Override
			public void onVideoResume(String id, int duration) {
				Logger.debug(TAG,
						StringCipher.decode(""));
				if (listener != null
						&& ActivityUtils.isAlive(activity)) {
					listener.onVideoResume(id, duration);
				}
			}
			
			@Override
			public void onVideoPause(String id, int duration) {
				Logger.debug(TAG,
						StringCipher.decode(""));
				if (listener != null
						&& ActivityUtils.isAlive(activity)) {
					listener.onVideoPause(id, duration);
				}
			}
			
			@Override
			public void onVideoError(String id, int duration, int errorCode) {
				Logger.debug(TAG,
						StringCipher.decode("") + errorCode);
				if (listener != null
						&& ActivityUtils.isAlive(activity)) {
					listener.onVideoError(id, duration, errorCode);
				}
			}
			
			@Override
			public void onVideoComplete(String id, int duration) {
				Logger.debug(TAG,
						StringCipher.decode(""));
				if (listener != null
						&& ActivityUtils.isAlive(activity)) {
					listener.onVideoComplete(id, duration);
				}
			}
		});
		
		// A null fragment from the adapter means no content could be created, and the container
		// shows an error in place of content.
		if (fragment == null) {
			adView.showError(
					StringCipher.decode(""));
		} else {
			adView.setContent(fragment);
		}
	}
	
	/**
	 * 返回模版广告容器
	 * 
	 * @param activity 当前Activity
	 * @param placement 广告位管理后台中配置的标识
	 * @param listener 广告展示监听器
	 * @return 可以显示该广告的视图片段
	 */
	public Fragment createExpressContainer(final Activity activity, final String placement, final ExpressListener listener) {
		// Same deferred-container pattern as createContainerAd; the key is fixed here so every
		// error for this container uses one identifier.
		final String key = IdGenerator.next();
		final ContainerFragment adView = ContainerFragment.newInstance();
		adView.setLoadTask(new Runnable() {
			
			@Override
			public void run() {
				showContainerExpress(adView, activity, key, placement, listener);
			}
		});
		return adView;
	}
	
	/**
	 * Mirrors showContainerAd but builds the fragment with createContainerFragment and forwards
	 * adapter errors with their own codes; this path also resolves the placement as the content
	 * type.
	 */
	public final void showContainerExpress(final ContainerFragment adView, final Activity activity, final String key, final String placement, final ExpressListener listener) {
		if (config == null) {
			adView.showError("");
			return;
		}
		if (STATE_INIT_SUCCESS != state) {
			runWhenInitialized(activity, null, listener, new Runnable() {
				
				@Override
				public void run() {
					showContainerExpress(adView, activity, key, placement, listener);
				}
			}, new Runnable() {
				
				@Override
				public void run() {
					adView.showError(
							StringCipher.decode(""));
				}
			});
			return;
		}
		
		RemoteConfig.AdSource adInfo;
		try {
			adInfo = resolveAdInfo(activity,
					AdTypes.CONTENT,
					placement);
		} catch (AdException e) {
			if (listener != null
					&& ActivityUtils.isAlive(activity)) {
				listener.onError(key, e.getCode(),
						e.getMessage());
			}
			adView.showError(
					e.getCode() + "" + e.getMessage());
			return;
		}
		AdAdapter adapter = adapters.get(adInfo.getAdapterKey());
		assert adapter != null;
		final Fragment fragment = adapter.createContainerFragment(adInfo, new AdAdapter.ContainerErrorListener() {
			
			@Override
			public void onError(int errorCode, String message) {
				Logger.debug(TAG,
						StringCipher.decode("") + errorCode + StringCipher.decode("") + message);
				if (listener != null
						&& ActivityUtils.isAlive(activity)) {
					listener.onError(key, errorCode, message);
				}
			}
		});

		if (fragment == null) {
			adView.showError(
					StringCipher.decode(""));
		} else {
			adView.setContent(fragment);
		}
	}
	
	/**
	 * Fills a request for expectCount ads that may come from several sources. Each slot calls
	 * resolveAdInfo separately; picks are grouped by (adapter key, source) into adMap with counts,
	 * and keyList keeps the pick order. Each group gets one adapter request, answers gather in
	 * resultMap, and once every group has answered mergeAdsByKey interleaves them. For example,
	 * picks A,B,A give adMap {A:2, B:1}; A returns [a1,a2] and B [b1], so the listener gets
	 * [a1,b1,a2]. With expectCount 0 no request is made and the listener is not called.
	 */
	public final void loadNativeAds(final Activity activity, final String placement, final int expectCount, final NativeListListener listener) {
		
		final Map<Pair<String, RemoteConfig.AdSource>, Integer> adMap = new HashMap<Pair<String, RemoteConfig.AdSource>, Integer>();
		final List<Pair<String, RemoteConfig.AdSource>> keyList = new ArrayList<Pair<String, RemoteConfig.AdSource>>();
		for (int i = 0; i < expectCount; i++) {
			RemoteConfig.AdSource adInfo;
			try {
				adInfo = resolveAdInfo(activity,
						AdTypes.NATIVE,
						placement);
			} catch (AdException e) {
				// A failed pick aborts the whole request, including slots already resolved; this
				// runs on the main thread from runWhenInitialized, so the listener is called
				// directly.
				if (ActivityUtils.isAlive(activity)) {
					listener.onError(null, e.getCode(),
							e.getMessage());
				}
				return;
			}
			// Pair.equals compares both members with equals, so two picks share a group only when
			// their AdSource objects are equal.
			Pair<String, RemoteConfig.AdSource> key = Pair
					.create(adInfo.getAdapterKey(), adInfo);
			keyList.add(key);
			Integer tempCount = adMap.get(key);
			adMap.put(key,
					(tempCount == null ? 0 : tempCount) + 1);
		}
		
		final Map<Pair<String, RemoteConfig.AdSource>, List<NativeAd>> resultMap = new HashMap<Pair<String, RemoteConfig.AdSource>, List<NativeAd>>(
				adMap.size());
		
		for (Map.Entry<Pair<String, RemoteConfig.AdSource>, Integer> e : adMap.entrySet()) {
			final Pair<String, RemoteConfig.AdSource> entryKey = e.getKey();
			int count = e.getValue();
			AdAdapter adapter = adapters
					.get(entryKey.first);
			assert adapter != null;
			// Every adapter callback below is re-posted with runOnUiThread so the listener runs on
			// the main thread whichever thread the adapter calls from, and only while the activity
			// is alive.
			adapter.loadNativeAds(activity, entryKey.second, count,
					new AdAdapter.NativeAdsListener() {
						
						@Override
						public void onVideoStart(final String adId) {
							Logger.debug(TAG,
									StringCipher.decode(""));
							if (ActivityUtils.isAlive(activity)) {
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										listener.onVideoStart(adId);
									}
								});
							}
						}
						
						@Override
						public void onVideoResume(final String adId) {
							Logger.debug(TAG,
									StringCipher.decode(""));
							if (ActivityUtils.isAlive(activity)) {
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										listener.onVideoResume(adId);
									}
								});
							}
						}
						
						@Override
						public void onVideoPause(final String adId) {
							Logger.debug(TAG,
									StringCipher.decode(""));
							if (ActivityUtils.isAlive(activity)) {
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										listener.onVideoPause(adId);
									}
								});
							}
						}
						
						@Override
						public void onVideoComplete(final String adId) {
							Logger.debug(TAG,
									StringCipher.decode(""));
							EventReporter.getInstance().report(adId,
									AdTypes.NATIVE,
									placement,
									entryKey.first, entryKey.second.getSourceId(), 5,
									0, null);
							if (ActivityUtils.isAlive(activity)) {
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										listener.onVideoComplete(adId);
									}
								});
							}
						}
						
						@Override
						public void onError(final String adId,
								final int errorCode, final String message) {
							// The normalized text goes to the log and the listener; the raw
							// adapter message is what gets reported to ConfigManager and
							// EventReporter.
							final String msg = normalizeAdText(message);
							Logger.debug(TAG,
									StringCipher.decode("") + entryKey.first + StringCipher.decode("") + errorCode + StringCipher.decode("") + msg);
							
							invokeReportResult(
									AdTypes.NATIVE,
									placement, entryKey.second,
									adId, errorCode, message);
							EventReporter.getInstance().report(adId,
									AdTypes.NATIVE,
									placement,
									entryKey.first, entryKey.second.getSourceId(), 4,
									errorCode, message);
							// A null adId means this group's request failed as a whole; storing
							// null still counts the group as answered, so the remaining groups can
							// complete the merge.
							if (adId == null) {
								resultMap.put(entryKey, null);
								if (resultMap.size() == adMap.size()) {
									final List<NativeAd> ads = mergeAdsByKey(
											keyList,
											resultMap);
									if (ActivityUtils.isAlive(activity)) {
										activity.runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												// If every group failed or returned nothing, the
												// merged list is empty and the listener gets the
												// error of the group that answered last.
												if (!ads.isEmpty()) {
													listener.onAdLoad(ads);
												} else {
													listener.onError(null, errorCode, msg);
												}
											}
										});
									}
								}
								return;
							}
							// An error with an adId concerns one already loaded ad and is
							// forwarded on its own without affecting the merge.
							if (ActivityUtils.isAlive(activity)) {
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										listener.onError(adId, errorCode,
												normalizeAdText(message));
									}
								});
							}
						}
						
						@Override
						public void onAdShow(final String adId) {
							Logger.debug(TAG,
									StringCipher.decode(""));
							EventReporter.getInstance().report(adId,
									AdTypes.NATIVE,
									placement,
									entryKey.first, entryKey.second.getSourceId(), 1, 0,
									null);
							if (ActivityUtils.isAlive(activity)) {
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										listener.onAdShow(adId);
									}
								});
							}
						}
						
						@Override
						public void onAdLoad(List<NativeAd> ads) {
							Logger.debug(TAG,
									StringCipher.decode("") + entryKey.first + ""
											+ ads.size());
							EventReporter.getInstance().report(null,
									AdTypes.NATIVE,
									placement,
									entryKey.first, entryKey.second.getSourceId(), 6,
									0, null);
							resultMap.put(entryKey, ads);
							
							// Completion is counted by distinct groups in resultMap; a group
							// answering twice overwrites its entry, and mergeAdsByKey clears the
							// map after merging.
							if (resultMap.size() == adMap.size()) {
								final List<NativeAd> list = mergeAdsByKey(
										keyList,
										resultMap);
								if (ActivityUtils.isAlive(activity)) {
									activity.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											listener.onAdLoad(list);
										}
									});
								} else {
									// If the activity is gone by the time all groups have
									// answered, the loaded ads are destroyed so their resources
									// are released instead of being delivered.
									for (NativeAd ad : list) {
										ad.destroy();
									}
								}
							}
						}
						
						@Override
						public void onAdClick(final String adId) {
							Logger.debug(TAG,
									StringCipher.decode(""));
							EventReporter.getInstance().report(adId,
									AdTypes.NATIVE,
									placement,
									entryKey.first, entryKey.second.getSourceId(), 2, 0,
									null);
							if (ActivityUtils.isAlive(activity)) {
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										listener.onAdClick(adId);
									}
								});
							}
						}
					});
		}
	}
	
	/**
	 * Same grouping, fan-out and merge as loadNativeAds, but for express ads, passing expectWidth
	 * to each adapter request and forwarding close events as well.
	 */
	public final void loadNativeExpressAds(final Activity activity, final String placement, float expectWidth, final int expectCount, @NonNull final NativeExpressListener listener) {
		
		final Map<Pair<String, RemoteConfig.AdSource>, Integer> adMap = new HashMap<Pair<String, RemoteConfig.AdSource>, Integer>();
		final List<Pair<String, RemoteConfig.AdSource>> keyList = new ArrayList<Pair<String, RemoteConfig.AdSource>>();
		for (int i = 0; i < expectCount; i++) {
			RemoteConfig.AdSource adInfo;
			try {
				adInfo = resolveAdInfo(activity,
						AdTypes.NATIVE_EXPRESS,
						placement);
			} catch (AdException e) {
				if (ActivityUtils.isAlive(activity)) {
					listener.onError(null, e.getCode(),
							e.getMessage());
				}
				return;
			}
			Pair<String, RemoteConfig.AdSource> key = Pair
					.create(adInfo.getAdapterKey(), adInfo);
			keyList.add(key);
			Integer tempCount = adMap.get(key);
			adMap.put(key,
					(tempCount == null ? 0 : tempCount) + 1);
		}
		
		final Map<Pair<String, RemoteConfig.AdSource>, List<ExpressAd>> resultMap = new HashMap<Pair<String, RemoteConfig.AdSource>, List<ExpressAd>>(
				adMap.size());
		
		for (Map.Entry<Pair<String, RemoteConfig.AdSource>, Integer> e : adMap.entrySet()) {
			final Pair<String, RemoteConfig.AdSource> entryKey = e.getKey();
			int count = e.getValue();
			AdAdapter adapter = adapters
					.get(entryKey.first);
			assert adapter != null;
			adapter.loadExpressAds(activity, entryKey.second, expectWidth, count,
					new AdAdapter.ExpressAdsListener() {
						
						@Override
						public void onAdShow(final String adId) {
							Logger.debug(TAG,
									StringCipher.decode(""));
							EventReporter.getInstance().report(adId,
									AdTypes.NATIVE_EXPRESS,
									placement,
									entryKey.first, entryKey.second.getSourceId(), 1, 0,
									null);
							if (ActivityUtils.isAlive(activity)) {
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										listener.onAdShow(adId);
									}
								});
							}
						}
						
						@Override
						public void onAdLoad(List<ExpressAd> ads) {
							Logger.debug(TAG,
									StringCipher.decode("") + entryKey.first + ""
											+ ads.size());
							EventReporter.getInstance().report(null,
									AdTypes.NATIVE_EXPRESS,
									placement,
									entryKey.first, entryKey.second.getSourceId(), 6,
									0, null);
							resultMap.put(entryKey, ads);
							
							if (resultMap.size() == adMap.size()) {
								final List<ExpressAd> list = mergeAdsByKey(
										keyList,
										resultMap);
								if (ActivityUtils.isAlive(activity)) {
									activity.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											listener.onAdLoad(list);
										}
									});
								} else {
									for (ExpressAd ad : list) {
										ad.destroy();
									}
								}
							}
						}
						
						@Override
						public void onAdClose(final String adId) {
							Logger.debug(TAG,
									StringCipher.decode(""));
							if (ActivityUtils.isAlive(activity)) {
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										listener.onAdClose(adId);
									}
								});
							}
						}
						
						@Override
						public void onAdClick(final String adId) {
							Logger.debug(TAG,
									StringCipher.decode(""));
							EventReporter.getInstance().report(adId,
									AdTypes.NATIVE_EXPRESS,
									placement,
									entryKey.first, entryKey.second.getSourceId(), 2, 0,
									null);
							if (ActivityUtils.isAlive(activity)) {
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										listener.onAdClick(adId);
									}
								});
							}
						}
						
						@Override
						public void onError(final String adId,
								final int errorCode, final String message) {
							final String normalizeMsg = normalizeAdText(message);
							Logger.debug(TAG,
									StringCipher.decode("") + entryKey.first
											+ StringCipher.decode("") + errorCode
											+ StringCipher.decode("") + normalizeMsg);
							
							invokeReportResult(
									AdTypes.NATIVE_EXPRESS,
									placement, entryKey.second,
									adId, errorCode, message);
							EventReporter.getInstance().report(adId,
									AdTypes.NATIVE_EXPRESS,
									placement,
									entryKey.first, entryKey.second.getSourceId(), 4,
									errorCode, message);
							if (adId == null) {
								// Request-level failure for this group, handled as in
								// loadNativeAds; when the merged list is empty the listener gets
								// this group's code with the null adId.
								resultMap.put(entryKey, null);
								if (resultMap.size() == adMap.size()) {
									final List<ExpressAd> ads = mergeAdsByKey(
											keyList,
											resultMap);
									if (ActivityUtils.isAlive(activity)) {
										activity.runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												if (!ads.isEmpty()) {
													listener.onAdLoad(ads);
												} else {
													listener.onError(adId,
															errorCode,
															normalizeMsg);
												}
											}
										});
									}
								}
								return;
							}
							if (ActivityUtils.isAlive(activity)) {
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										listener.onError(adId, errorCode,
												normalizeMsg);
									}
								});
							}
						}
					});
		}
	}
	
	/**
	 * Resolves a feed source and hands the adapter a FeedLoadCallback that carries the request
	 * key, placement, chosen source, activity and listener.
	 */
	public final void loadFeedAd(final Activity activity, final String key, String placement, final FeedListener listener) {
		
		RemoteConfig.AdSource adInfo;
		try {
			adInfo = resolveAdInfo(activity,
					AdTypes.FEED,
					placement);
		} catch (AdException e) {
			if (listener != null
					&& ActivityUtils.isAlive(activity)) {
				listener.onError(key, e.getCode(),
						e.getMessage());
			}
			return;
		}
		
		AdAdapter adapter = adapters.get(adInfo.getAdapterKey());
		assert adapter != null;
		adapter.loadFeed(activity, adInfo, new FeedLoadCallback(this, key, placement, adInfo, activity, listener));
	}
	
	/**
	 * 获取原生展示广告
	 * 
	 * @param activity 当前Activity
	 * @param placement 广告位管理后台中配置的标识
	 * @param group 用于作为展示广告View的父容器
	 * @param containerStyle 容器样式
	 * @param listener 广告拉取监听器
	 */
	public void loadNativeIntoGroup(final Activity activity, final String placement, final ViewGroup group, final int containerStyle, final DismissListener listener) {
		// Convenience overload of loadNativeIntoView without a background view.
		loadNativeIntoView(activity, placement, group, null,
				containerStyle, listener);
	}
	
	/**
	 * 加载原生展示广告至指定View上
	 * 
	 * @param activity 当前Activity
	 * @param placement 广告位管理后台中配置的标识
	 * @param group 用于作为展示广告View的父容器
	 * @param bgView 用于作为展示广告背景的View
	 * @param containerStyle 容器样式
	 * @param listener 广告拉取监听器
	 */
	public void loadNativeIntoView(final Activity activity, final String placement, final ViewGroup group, final View bgView, final int containerStyle, final DismissListener listener) {
		// The request time is taken at call time, before any initialization wait, and handed to
		// SplashBiddingTask together with the key, container, style and views. A null container
		// fails immediately with -10002 without touching initialization.
		long requestTimeNow = System.currentTimeMillis();
		final String key = IdGenerator.next();
		
		if (group == null) {
			if (listener != null
					&& ActivityUtils.isAlive(activity)) {
				listener.onError(key, -10002,
						StringCipher.decode(""));
			}
			return;
		}
		
		runWhenInitialized(activity, key, listener, new SplashBiddingTask(this, requestTimeNow,
				containerStyle,
				listener, activity,
				key,
				placement, group,
				bgView),
				null);
	}
	
	/**
	 * Starts every registered adapter that requires a user ID, blocking or not, with the given ID
	 * and without waiting; each that reports success is added to adapters. It reads the stored
	 * config, so it is only meaningful after initSdk.
	 */
	public final void initUserIdAdapters(Context context, final String userId) {
		// 初始化需要用户ID的组件
		AdAdapter.InitParams moduleParam = new AdAdapter.InitParams();
		moduleParam.setChannel(config.getChannel());
		moduleParam.setDebug(config.isDebug());
		moduleParam.setExtraData(config.getExtraData());
		moduleParam.setUserId(userId);
		
		Map<String, RemoteConfig.AdapterConfig> moduleConfigs = ConfigManager.getInstance()
				.getRemoteConfig().getAdapterConfigs();
		Set<Map.Entry<String, RemoteConfig.AdapterConfig>> entries = moduleConfigs.entrySet();
		for (Map.Entry<String, RemoteConfig.AdapterConfig> e : entries) {
			AdAdapter module = AdapterRegistry.get(
					e.getKey());
			if (module == null || !module.requiresUserId()) {
				continue;
			}
			try {
				final String key = e.getKey();
				Logger.debug(TAG, StringCipher.decode("") + key);
				module.init(context, e.getValue(), moduleParam,
						new AdAdapter.InitListener() {
					
							@Override
							public void onFailure(String message) {
								Logger.debug(TAG, StringCipher.decode("") + key
										+ "" + message);
								
							}
							
							@Override
							public void onSuccess() {
								Logger.debug(TAG, StringCipher.decode("") + key);
								adapters.put(key, module);
								
							}
						});
			} catch (Throwable t) {
				Logger.debug(TAG, StringCipher.decode("") , t);
			}
		}
	}
	
	/**
	 * 存储用户ID
	 * 
	 * @param context 上下文
	 * @param userId 用户ID
	 */
	public void saveUserId(final Context context, final String userId) {
		// Reads the previous ID before overwriting it. Only when no ID existed before and
		// initialization has already succeeded are the ID-bound adapters started now; before
		// success, initAdapters reads the stored ID itself. mainHandler is non-null here because a
		// success state implies initSdk ran. Replacing one non-empty ID with another does not
		// re-initialize any adapter.
		String currentId = getSavedUserId(context);
		Prefs.put(context,
				USER_ID_KEY, userId);
		Logger.debug(TAG, StringCipher.decode("") + userId);
		
		// 首次保存用户ID且已初始化成功时，补充初始化需要用户ID的组件
		if (TextUtils.isEmpty(currentId)
				&& state == STATE_INIT_SUCCESS) {
			mainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					initUserIdAdapters(context, userId);
				}
			});
		}
	}
	
	/**
	 * 设置个人基础信息
	 * 
	 * @param customData 数据
	 */
	public void sendCustomData(String customData) {
		// Without initSdk there is no config to store the data in, so the call only logs and
		// returns.
		if (this.config == null) {
			Logger.error(TAG, "");
			return;
		}
		this.config.setCustomData(customData);
		Logger.debug(TAG, StringCipher.decode("") + customData);
	}
	
	/**
	 * Loads a single splash ad with a deadline. Example: expiredTime 3000 ms ahead gives the
	 * adapter a budget of about 3000 ms, while the manager's own timeout runnable fires after
	 * about 3200 ms, so the adapter's timeout gets a 200 ms lead. The one-element arrays are
	 * mutable flags shared with SplashLoadCallback, since anonymous classes can capture only final
	 * variables.
	 */
	public final void loadSplashAd(final Activity activity, final String key, final String placement,
			final ViewGroup group, final View bgView, final long expiredTime, final NativeAdListener listener,
			final int videoPolicy,
			final long waitVideoTime) {
		
		RemoteConfig.AdSource adInfo;
		try {
			adInfo = resolveAdInfo(activity,
					AdTypes.SPLASH,
					placement);
		} catch (AdException e) {
			if (listener != null
					&& ActivityUtils.isAlive(activity)) {
				listener.onError(key, e.getCode(),
						e.getMessage());
			}
			return;
		}
		final boolean[] timeout = new boolean[] { false };
		
		final Runnable r = new Runnable() {
			
			@Override
			public void run() {
				Logger.debug(TAG,
						StringCipher.decode("") + adInfo.getAdapterKey()
								+ "");
				timeout[0] = true;
				if (listener != null
						&& ActivityUtils.isAlive(activity)) {
					listener.onError(key,
							-10005,
							StringCipher.decode(""));
				}
			}
		};
		// A deadline already in the past yields a negative value; Handler treats a negative delay
		// as zero, so the timeout runs at the next opportunity.
		int timeoutMillis = (int) (expiredTime - System.currentTimeMillis());
		mainHandler.postDelayed(r, timeoutMillis + 200L);
		
		final boolean[] loadAd = new boolean[] { true };
		
		AdAdapter adapter = adapters.get(adInfo.getAdapterKey());
		assert adapter != null;
		adapter.loadSplash(activity, adInfo, false, group, bgView,
				timeoutMillis, new SplashLoadCallback(this, adInfo, loadAd, key, placement, timeout, r,
						listener, activity, videoPolicy, waitVideoTime, group, bgView, expiredTime));
	}
	
	/**
	 * Bidding variant of loadSplashAd for a source already chosen by the caller: same deadline
	 * arithmetic and timeout runnable, with loadSplash told this is a bidding load and no load
	 * flag array.
	 */
	public final void loadSplashBidding(final RemoteConfig.AdSource adInfo, final Activity activity, final String key,
			final String placement, ViewGroup group, View bgView, long expiredTime, final NativeAdListener listener) {
		final boolean[] timeout = new boolean[] { false };
		
		final Runnable r = new Runnable() {
			
			@Override
			public void run() {
				Logger.debug(TAG,
						StringCipher.decode("") + adInfo.getAdapterKey()
								+ "");
				timeout[0] = true;
				if (listener != null
						&& ActivityUtils.isAlive(activity)) {
					listener.onError(key,
							-10005,
							StringCipher.decode(""));
				}
			}
		};
		int timeoutMillis = (int) (expiredTime - System.currentTimeMillis());
		mainHandler.postDelayed(r, timeoutMillis + 200L);
		
		AdAdapter adapter = adapters.get(adInfo.getAdapterKey());
		assert adapter != null;
		adapter.loadSplash(activity, adInfo, true, group, bgView,
				timeoutMillis, new SplashBiddingCallback(this, adInfo, key, placement, timeout, r, listener, activity));
	}
	
	/**
	 * 获取界面上的视图片段
	 * 
	 * @param activity 当前Activity
	 * @param placement 广告位管理后台中配置的标识
	 * @param listener 广告展示监听器
	 * @return 可以显示该广告的视图片段
	 */
	public Fragment createContainerFullScreen(final Activity activity, final String placement, final FullScreenListener listener) {
		// Same deferred-container pattern as createExpressContainer, building the container with
		// the argument -1.
		final String key = IdGenerator.next();
		final ContainerFragment adView = ContainerFragment.newInstance(-1);
		adView.setLoadTask(new Runnable() {
			
			@Override
			public void run() {
				showContainerFullScreen(adView, activity, key, placement, listener);
			}
		});
		return adView;
	}
	
	/**
	 * Same deferral and error handling as showContainerExpress, resolving the placement as the
	 * full-screen type and building the fragment with createFullScreenFragment.
	 */
	public final void showContainerFullScreen(final ContainerFragment adView, final Activity activity, final String key, final String placement, final FullScreenListener listener) {
		
		if (config == null) {
			adView.showError("");
			return;
		}
		if (STATE_INIT_SUCCESS != state) {
			runWhenInitialized(activity, null, listener, new Runnable() {
				
				@Override
				public void run() {
					showContainerFullScreen(adView, activity, key, placement, listener);
				}
			}, new Runnable() {
				
				@Override
				public void run() {
					adView.showError(
							StringCipher.decode(""));
				}
			});
			return;
		}
		
		RemoteConfig.AdSource adInfo;
		try {
			adInfo = resolveAdInfo(activity,
					AdTypes.FULL_SCREEN,
					placement);
		} catch (AdException e) {
			if (listener != null
					&& ActivityUtils.isAlive(activity)) {
				listener.onError(key, e.getCode(),
						e.getMessage());
			}
			adView.showError(
					e.getCode() + "" + e.getMessage());
			return;
		}
		AdAdapter adapter = adapters.get(adInfo.getAdapterKey());
		assert adapter != null;
		final Fragment fragment = adapter.createFullScreenFragment(adInfo, new AdAdapter.FullScreenErrorListener() {
			
			@Override
			public void onError(int errorCode, String message) {
				Logger.debug(TAG,
						StringCipher.decode("") + errorCode + StringCipher.decode("") + message);
				if (listener != null
						&& ActivityUtils.isAlive(activity)) {
					listener.onError(key, errorCode, message);
				}
			}
		});

		if (fragment == null) {
			adView.showError(
					StringCipher.decode(""));
		} else {
			adView.setContent(fragment);
		}
	}
	
	/**
	 * 加载横幅广告
	 * 
	 * @param activity 当前Activity
	 * @param placement 广告位管理后台中配置的标识
	 * @param expectWidth 希望获得的广告宽度（单位：DP）
	 * @param listener 广告展示监听器
	 */
	public void loadBannerAsync(final Activity activity, final String placement, final float expectWidth, final BannerListener listener) {
		// Unlike the native list methods, a null listener is accepted here; every error path
		// checks for null before calling it.
		final String key = IdGenerator.next();
		runWhenInitialized(activity, key, listener, new Runnable() {
			
			@Override
			public void run() {
				if (ActivityUtils.isAlive(activity)) {
					loadBannerAd(activity, key, placement, expectWidth, listener);
				}
			}
		}, null);
	}
	
	/**
	 * Resolves a banner source and hands the adapter a BannerLoadCallback carrying the key,
	 * placement, source, listener and activity.
	 */
	public final void loadBannerAd(final Activity activity, final String key, String placement,
			float expectWidth, final BannerListener listener) {
		RemoteConfig.AdSource adInfo;
		
		try {
			adInfo = resolveAdInfo(activity,
					AdTypes.BANNER,
					placement);
		} catch (AdException e) {
			if (listener != null
					&& ActivityUtils.isAlive(activity)) {
				listener.onError(key, e.getCode(),
						e.getMessage());
			}
			return;
		}
		
		AdAdapter adapter = adapters.get(adInfo.getAdapterKey());
		assert adapter != null;
		adapter.loadBanner(activity, adInfo, expectWidth, new BannerLoadCallback(this, key, placement, adInfo, listener, activity));
	}
	
	/**
	 * 获取横幅广告展示{@link View}
	 * 
	 * @param activity 当前Activity
	 * @param placement 广告位管理后台中配置的标识
	 * @param containerStyle 广告附着边距
	 * @param listener 广告展示监听器
	 * @return 可以显示该广告的View
	 */
	public View createBannerView(final Activity activity, final String placement, final int containerStyle, final InteractionListener listener) {
		// The view is returned immediately and filled in after initialization; if the placement is
		// missing from the remote config, the listener gets -10013 instead.
		final BannerView adView = new BannerView(activity);
		adView.setAttachMargin(containerStyle);
		
		runWhenInitialized(activity, null, listener, new Runnable() {
			
			@Override
			public void run() {
				if (ActivityUtils.isAlive(activity)) {
					PlacementConfig placementInfo = findPlacement(placement);
					if (placementInfo != null) {
						adView.load(placement,
								placementInfo, listener);
					} else {
						if (listener != null) {
							listener.onError(null, -10013,
									StringCipher.decode(""));
						}
					}
				}
			}
		}, null);
		return adView;
	}
	
	/**
	 * Returns null when there is no remote config, no placement map or no entry for the placement,
	 * so callers need only a single null check.
	 */
	public final PlacementConfig findPlacement(String placement) {
		RemoteConfig config = ConfigManager.getInstance()
				.getRemoteConfig();
		if (config == null) {
			return null;
		}
		Map<String, PlacementConfig> placements = config.getPlacements();
		if (placements == null
				|| placements.get(placement) == null) {
			return null;
		}
		return placements.get(placement);
	}
	
	/**
	 * 加载模版展示广告
	 * 
	 * @param activity 当前Activity
	 * @param placement 广告位管理后台中配置的标识
	 * @param listener 广告拉取监听器
	 */
	public void loadExpressAsync(final Activity activity, final String placement, final BannerListener listener) {
		// Express ads reuse BannerListener, so callers handle them with the same callback set as
		// banners.
		final String key = IdGenerator.next();
		runWhenInitialized(activity, key, listener, new Runnable() {
			
			@Override
			public void run() {
				if (ActivityUtils.isAlive(activity)) {
					loadExpressAd(activity, key, placement, listener);
				}
			}
		}, null);
	}
	
	public final void loadExpressAd(final Activity activity, final String key, String placement,
			final BannerListener listener) {
		RemoteConfig.AdSource adInfo;
		try {
			adInfo = resolveAdInfo(activity,
					AdTypes.EXPRESS,
					placement);
		} catch (AdException e) {
			if (listener != null
					&& ActivityUtils.isAlive(activity)) {
				listener.onError(key, e.getCode(),
						e.getMessage());
			}
			return;
		}
		
		AdAdapter adapter = adapters.get(adInfo.getAdapterKey());
		assert adapter != null;
		adapter.loadExpress(activity, adInfo, new ExpressLoadCallback(this, key, placement, adInfo, listener, activity));
	}
	
	/**
	 * 加载一个激励类型广告
	 * 
	 * @param activity 当前Activity
	 * @param placement 广告位管理后台中配置的标识
	 * @param playVideo 是否播放视频
	 * @param listener 广告展示监听器
	 */
	public void showReward(final Activity activity, final String placement, final boolean playVideo, final RewardListener listener) {
		// Same as showRewardWithTag with no pass-through tag.
		showRewardWithTag(activity, placement, playVideo, null, listener);
	}
	
	/**
	 * 加载一个激励类型广告
	 * 
	 * @param activity 当前Activity
	 * @param placement 广告位管理后台中配置的标识
	 * @param playVideo 是否播放视频
	 * @param tag 透传参数
	 * @param listener 广告展示监听器
	 */
	public void showRewardWithTag(final Activity activity, final String placement, final boolean playVideo, final String tag, final RewardListener listener) {
		// The key passed in becomes the identifier of the regular reward load; bidding loads
		// started later get their own keys.
		final String key = IdGenerator.next();
		
		runWhenInitialized(activity, key, listener, new Runnable() {
			
			@Override
			public void run() {
				if (ActivityUtils.isAlive(activity)) {
					showRewardAd(activity, key, placement, playVideo, tag, listener);
				}
			}
		}, null);
	}
	
	/**
	 * 激励视频广告展示
	 * 
	 * @param activity 当前Activity
	 * @param key 回传参数
	 * @param placement 广告位管理后台中配置的标识
	 * @param playVideo 是否播放视频
	 * @param extra 透传参数
	 * @param listener 广告展示监听器
	 */
	public final void showRewardAd(final Activity activity, final String key, final String placement, final boolean playVideo, final String extra,
			final RewardListener listener) {
		// Throttle applied after initialization, at the moment the request would start. Example:
		// an accepted request at time T; another at T+3000 gets -10003 and a toast (shown only
		// when a listener exists); at T+10000, still in flight, it gets -10004; at T+61000 it
		// proceeds even if the first has not finished. Since lastRequestTime starts at 0, the
		// first request passes.
		long now = System.currentTimeMillis();
		if (now - lastRequestTime < 5000) {
			if (listener != null) {
				listener.onError(key,
						-10003,
						StringCipher.decode(""));
				Toast.makeText(activity,
						StringCipher.decode(""),
						Toast.LENGTH_LONG).show();
			}
			return;
		}
		
		if (requestInFlight && (now - lastRequestTime) < 60000) {
			if (listener != null) {
				listener.onError(key,
						-10004,
						StringCipher.decode(""));
			}
			return;
		}
		
		// Both fields are set before any load starts, so a second request arriving during the load
		// is throttled.
		lastRequestTime = now;
		requestInFlight = true;
		
		// When bidding sources exist among ready adapters, they race against the regular source
		// and the best price wins; otherwise the regular source is loaded and shown directly.
		final List<RemoteConfig.AdSource> adInfos = ConfigManager.getInstance()
				.getBiddingSources(
						placement, adapters.keySet());
		if (adInfos != null && !adInfos.isEmpty()) {
			// One slot per bidding source plus a final slot for the regular load. Each slot holds
			// null while pending, the RewardAd once loaded, or an AdException on failure;
			// winPosition stays -1 until selectBestReward picks a winner.
			final Object[] ads = new Object[adInfos.size() + 1];
			final String[] keys = new String[adInfos.size() + 1];
			// 尚未选出胜出的广告时为-1
			final int[] winPosition = new int[] {
					-1
			};
			
			loadRewardAd(activity,
					key,
					placement, extra, new MultiAdListener() {
						
						// The regular load always occupies the last slot, index adInfos.size().
						final int index = adInfos.size();
						
						@Override
						public void onAdLoad(String playKey, AdAdapter.RewardAd ad) {
							ads[index] = ad;
							keys[index] = playKey;
							selectBestReward(
									activity, ads,
									keys,
									winPosition, listener);
						}
						
						@Override
						public void onAdShow(String adKey) {
							// Playback events are forwarded only from the slot that won, so losing
							// ads that still report events stay silent.
							if (winPosition[0] != index) {
								return;
							}
							if (listener != null) {
								listener.onAdShow(adKey);
							}
						}
						
						@Override
						public void onAdClose(String adKey) {
							if (winPosition[0] != index) {
								return;
							}
							if (listener != null) {
								listener.onAdClose(adKey);
							}
						}
						
						@Override
						public void onAdClick(String adKey) {
							if (winPosition[0] != index) {
								return;
							}
							if (listener != null) {
								listener.onAdClick(adKey);
							}
						}
						
						@Override
						public void onError(String adKey, int errorCode, String message) {
							// The first error while the slot is still empty is a load failure and
							// fills the slot so selection can proceed; later errors belong to
							// playback and are forwarded only from the winner.
							if (ads[index] == null) {
								ads[index] = new AdException(errorCode, message);
								keys[index] = adKey;
								selectBestReward(
										activity, ads,
										keys,
										winPosition, listener);
								return;
							}
							if (winPosition[0] != index) {
								return;
							}
							if (listener != null) {
								listener.onError(adKey, errorCode, message);
							}
						}
						
						@Override
						public void onReward(String adKey, String extra) {
							if (winPosition[0] != index) {
								return;
							}
							if (listener != null) {
								listener.onReward(adKey);
							}
						}
						
						@Override
						public void onVideoCached(String adKey) {
							if (winPosition[0] != index) {
								return;
							}
							if (listener != null) {
								listener.onVideoCached(adKey);
							}
						}
						
						@Override
						public void onVideoComplete(String adKey) {
							if (winPosition[0] != index) {
								return;
							}
							if (listener != null) {
								listener.onVideoComplete(adKey);
							}
						}
					},
					8, now + 2000);
			
			// Bidding loads start after the regular load, and each gets a fresh IdGenerator key so
			// its reports are kept apart from the caller's key.
			for (int i = 0; i < adInfos.size(); i++) {
				final int j = i;
				loadRewardBidding(adInfos.get(i), activity,
						IdGenerator.next(),
						placement, extra, new MultiAdListener() {
							
							@Override
							public void onAdLoad(String playKey, AdAdapter.RewardAd ad) {
								ads[j] = ad;
								keys[j] = playKey;
								selectBestReward(
										activity, ads,
										keys,
										winPosition, listener);
							}
							
							@Override
							public void onAdShow(String adKey) {
								if (winPosition[0] != j) {
									return;
								}
								if (listener != null) {
									listener.onAdShow(adKey);
								}
							}
							
							@Override
							public void onAdClose(String adKey) {
								if (winPosition[0] != j) {
									return;
								}
								if (listener != null) {
									listener.onAdClose(adKey);
								}
							}
							
							@Override
							public void onAdClick(String adKey) {
								if (winPosition[0] != j) {
									return;
								}
								if (listener != null) {
									listener.onAdClick(adKey);
								}
							}
							
							@Override
							public void onError(String adKey, int errorCode, String message) {
								if (ads[j] == null) {
									ads[j] = new AdException(errorCode, message);
									keys[j] = adKey;
									selectBestReward(
											activity, ads,
											keys,
											winPosition, listener);
									return;
								}
								if (winPosition[0] != j) {
									return;
								}
								if (listener != null) {
									listener.onError(adKey, errorCode, message);
								}
							}
							
							@Override
							public void onReward(String adKey, String extra) {
								if (winPosition[0] != j) {
									return;
								}
								if (listener != null) {
									listener.onReward(adKey);
								}
							}
							
							@Override
							public void onVideoCached(String adKey) {
								if (winPosition[0] != j) {
									return;
								}
								if (listener != null) {
									listener.onVideoCached(adKey);
								}
							}
							
							@Override
							public void onVideoComplete(String adKey) {
								if (winPosition[0] != j) {
									return;
								}
								if (listener != null) {
									listener.onVideoComplete(adKey);
								}
							}
						});
			}
		} else {
			loadRewardAd(activity, key, placement,
					extra, new MultiAdListener() {
						
						@Override
						public void onAdLoad(String playKey, AdAdapter.RewardAd ad) {
							// Without bidding, the ad is shown as soon as it loads and only then
							// does the listener learn of the load.
							ad.show(activity);
							if (listener != null) {
								listener.onAdLoad(playKey);
							}
						}
						
						@Override
						public void onAdShow(String adKey) {
							if (listener != null) {
								listener.onAdShow(adKey);
							}
						}
						
						@Override
						public void onAdClose(String adKey) {
							if (listener != null) {
								listener.onAdClose(adKey);
							}
						}
						
						@Override
						public void onAdClick(String adKey) {
							if (listener != null) {
								listener.onAdClick(adKey);
							}
						}
						
						@Override
						public void onError(String adKey, int errorCode, String message) {
							if (listener != null) {
								listener.onError(adKey, errorCode, message);
							}
						}
						
						@Override
						public void onReward(String adKey, String extra) {
							if (listener != null) {
								listener.onReward(adKey);
							}
						}
						
						@Override
						public void onVideoCached(String adKey) {
							if (listener != null) {
								listener.onVideoCached(adKey);
							}
						}
						
						@Override
						public void onVideoComplete(String adKey) {
							if (listener != null) {
								listener.onVideoComplete(adKey);
							}
						}
					}, 8, now + 2000);
		}
	}
	
	/**
	 * Runs after each slot fills and returns until none is pending. The price of a loaded ad is
	 * its ECPM if positive, else its bid price; a strictly higher price wins, so ties go to the
	 * lower index. Example: slots [ECPM 0 / bid 120, AdException, ECPM 150] give 120, then 150 at
	 * index 2; that ad gets a win notice at 150 and is shown, while slot 0 receives no loss notice
	 * because its ECPM is 0.
	 */
	public final void selectBestReward(final Activity activity, final Object[] ads,
			final String[] keys, int[] winPosition, final RewardListener listener) {
		for (Object ad : ads) {
			if (ad == null) {
				return;
			}
		}
		int maxEcpm = -1;
		for (int i = 0; i < ads.length; i++) {
			Object ad = ads[i];
			if (ad instanceof AdAdapter.RewardAd) {
				AdAdapter.RewardAd reward = (AdAdapter.RewardAd) ad;
				int ecpm = (reward.getECPM() > 0) ? reward.getECPM() : reward.getBidPrice();
				if (ecpm > maxEcpm) {
					maxEcpm = ecpm;
					winPosition[0] = i;
				}
			}
		}
		// Win and loss notices go only to ads with a positive ECPM, priced at the winning amount;
		// every loaded ad that lost still receives nothing else.
		if (winPosition[0] >= 0) {
			for (int i = 0; i < ads.length; i++) {
				Object ad = ads[i];
				if (ad instanceof AdAdapter.RewardAd) {
					AdAdapter.RewardAd reward = (AdAdapter.RewardAd) ad;
					if (winPosition[0] == i) {
						if (reward.getECPM() > 0) {
							reward.sendWinNotification(maxEcpm);
						}
						reward.show(activity);
					} else {
						if (reward.getECPM() > 0) {
							reward.sendLossNotification(maxEcpm, 1, "");
						}
					}
				}
			}
		}
		
		if (listener != null) {
			if (winPosition[0] >= 0) {
				listener.onAdLoad(keys[winPosition[0]]);
			} else {
				// 总是返回最后一个ERROR
				AdException e = (AdException) ads[ads.length - 1];
				listener.onError(keys[ads.length - 1], e.getCode(),
						e.getMessage());
			}
		}
	}
	
	/**
	 * 加载激励广告
	 * 
	 * 只能从一个渠道中获得到广告
	 * 
	 * @param activity 当前Activity
	 * @param key 回传参数
	 * @param placement 广告位管理后台中配置的标识
	 * @param extra 透传参数
	 * @param listener 广告展示监听器
	 * @param videoPolicy 激励视频缓存策略
	 * @param expiredTime 缓存视频的过期时间
	 */
	public final void loadRewardAd(final Activity activity, final String key, final String placement, final String extra,
			final MultiAdListener listener, int videoPolicy, final long expiredTime) {
		// Loads the regular reward source with a timeout taken from the remote config. A failed
		// resolve clears requestInFlight, so the next request is not refused with -10004. The
		// timeout runnable marks the shared flag, clears requestInFlight and reports -10006 to
		// ConfigManager, EventReporter and the listener.
		RemoteConfig.AdSource adInfo;
		try {
			adInfo = resolveAdInfo(activity,
					AdTypes.REWARD,
					placement);
		} catch (AdException e) {
			if (listener != null
					&& ActivityUtils.isAlive(activity)) {
				listener.onError(key, e.getCode(),
						e.getMessage());
			}
			requestInFlight = false;
			return;
		}
		
		final boolean[] timeout = new boolean[] { false };
		
		final Runnable r = new Runnable() {
			
			@Override
			public void run() {
				Logger.debug(TAG,
						StringCipher.decode("") + adInfo.getAdapterKey()
								+ "" + key);
				timeout[0] = true;
				requestInFlight = false;
				String message = StringCipher.decode("");
				invokeReportResult(AdTypes.REWARD,
						placement, adInfo,
						key,
						-10006,
						message);
				EventReporter.getInstance().report(key,
						AdTypes.REWARD,
						placement,
						adInfo.getAdapterKey(),
						adInfo.getSourceId(),
						4,
						-10006,
						message);
				if (listener != null
						&& ActivityUtils.isAlive(activity)) {
					listener.onError(key,
							-10006,
							message);
				}
			}
		};
		
		// The remote config is expected to be present here because this path only runs after
		// initialization succeeded.
		mainHandler.postDelayed(r, ConfigManager.getInstance().getRemoteConfig().getRewardTimeout());
		
		final boolean[] loadAd = new boolean[] { true };
		
		AdAdapter adapter = adapters.get(adInfo.getAdapterKey());
		assert adapter != null;
		// The timeout array goes to the adapter directly, and the load flag and timeout runnable
		// go to RewardLoadCallback, so all three can read the shared state.
		adapter.loadReward(activity, adInfo, false, timeout, key,
				this.config.getRewardOption(), new RewardLoadCallback(this, adInfo, key, loadAd, r, placement,
						listener, activity, extra, videoPolicy, expiredTime));
	}
	
	/**
	 * Bidding variant of loadRewardAd for a source the caller already selected: same timeout
	 * runnable, except that timeouts are not sent to ConfigManager.reportResult, and loadReward is
	 * told this is a bidding load.
	 */
	public final void loadRewardBidding(final RemoteConfig.AdSource adInfo, final Activity activity, final String key,
			final String placement, String extra, final MultiAdListener listener) {
		AdAdapter adapter = adapters.get(adInfo.getAdapterKey());
		assert adapter != null;
		
		final boolean[] timeout = new boolean[] { false };
		
		final Runnable r = new Runnable() {
			
			@Override
			public void run() {
				Logger.debug(TAG,
						StringCipher.decode("") + adInfo.getAdapterKey()
								+ "" + key);
				timeout[0] = true;
				requestInFlight = false;
				String message = StringCipher.decode("");
				EventReporter.getInstance().report(key,
						AdTypes.REWARD,
						placement,
						adInfo.getAdapterKey(),
						adInfo.getSourceId(),
						4,
						-10006,
						message);
				if (listener != null
						&& ActivityUtils.isAlive(activity)) {
					listener.onError(key,
							-10006,
							message);
				}
			}
		};
		
		mainHandler.postDelayed(r, ConfigManager.getInstance().getRemoteConfig().getRewardTimeout());
		adapter.loadReward(activity, adInfo, true, timeout, key,
				this.config.getRewardOption(), new RewardBiddingCallback(this, adInfo, key, r, placement,
						listener, activity, extra));
	}
	
	/**
	 * 加载开屏广告
	 * 
	 * @param activity 当前Activity
	 * @param placement 广告位管理后台中配置的标识
	 * @param group 用于作为展示广告View的父容器
	 * @param expectWidth 希望获得的广告宽度（单位：DP）
	 * @param expectHeight 希望获得的广告宽高（单位：DP）
	 * @param listener 广告展示监听器
	 */
	public void loadSplashAsync(final Activity activity, final String placement, final ViewGroup group, final float expectWidth, final float expectHeight,
			final InterstitialListener listener) {
		// The callback set and the loader used here are the interstitial ones: the container and
		// requested size are passed to loadInterstitialAd.
		final String key = IdGenerator.next();
		
		runWhenInitialized(activity, key, listener, new Runnable() {
			
			@Override
			public void run() {
				if (ActivityUtils.isAlive(activity)) {
					loadInterstitialAd(activity, key, placement, group, expectWidth, expectHeight, listener);
				}
			}
		}, null);
	}
	
	/**
	 * 加载网页类型广告
	 * 
	 * @param activity 当前Activity
	 * @param placement 广告位管理后台中配置的标识
	 * @param listener 广告监听器
	 */
	public void openWebAd(final Activity activity, final String placement, final SplashListener listener) {
		// Looks up web ad data for the placement in the remote config; an absent entry gives
		// -10013, otherwise WebActivity is started with that data.
		runWhenInitialized(activity, null, listener, new Runnable() {
			
			@Override
			public void run() {
				if (ActivityUtils.isAlive(activity)) {
					Map<String, WebAdInfo> map = ConfigManager
							.getInstance().getRemoteConfig().getWebAds();
					if (map == null || map.get(placement) == null) {
						if (listener != null) {
							listener.onError(null, -10013,
									StringCipher.decode(""));
						}
						return;
					}
					WebAdInfo webInfo = map.get(placement);
					WebActivity.startActivity(activity, webInfo);
				}
			}
		}, null);
		
	}
	
	/**
	 * Resolves an interstitial source and hands the adapter an InterstitialLoadCallback along with
	 * the container and requested size.
	 */
	public final void loadInterstitialAd(final Activity activity, final String key, final String placement, final ViewGroup group,
			final float expectWidth, final float expectHeight, final InterstitialListener listener) {
		RemoteConfig.AdSource adInfo;
		try {
			adInfo = resolveAdInfo(activity,
					AdTypes.INTERSTITIAL,
					placement);
		} catch (AdException e) {
			if (listener != null
					&& ActivityUtils.isAlive(activity)) {
				listener.onError(key, e.getCode(),
						e.getMessage());
			}
			return;
		}
		AdAdapter adapter = adapters.get(adInfo.getAdapterKey());
		assert adapter != null;
		adapter.loadInterstitial(activity, adInfo, group, expectWidth, expectHeight,
				new InterstitialLoadCallback(this, key, placement, adInfo, activity, listener));
	}
	
	/**
	 * Applies four regex replacements in order and then swaps one exact whole-string match for a
	 * fixed text; a null message passes through unchanged.
	 */
	public final String normalizeAdText(String msg) {
		if (msg != null) {
			msg = msg.replaceAll(
					StringCipher.decode(""),
					StringCipher.decode("")).replaceAll(
					StringCipher.decode(""),
					StringCipher.decode(""))
					.replaceAll(
							StringCipher.decode(""),
							StringCipher.decode(""))
					.replaceAll(
							StringCipher.decode(""), StringCipher.decode(""));
			if (msg.equals(StringCipher.decode("")))
				msg = StringCipher.decode("");
		}
		return msg;
	}
	
	/**
	 * Reports every result once. For adapters whose key starts with SUB_CODE_ADAPTER and error
	 * 6000, the number after the first full-width colon is reported again as its own code.
	 * Example: a message ending in "：40020" is reported first with 6000, then with 40020; if the
	 * tail is not a number, the parse error is swallowed and only the first report stands.
	 */
	public final void invokeReportResult(String type, String key, RemoteConfig.AdSource adInfo, String extraInfo, int errorCode, String message) {
		ConfigManager.getInstance().reportResult(type,
				key, adInfo, extraInfo, errorCode, message);
		// 处理子错误码
		if (adInfo.getAdapterKey().startsWith(AdapterKeys.SUB_CODE_ADAPTER) && 6000 == errorCode) {
			int index = message.indexOf('：');
			if (index >= 0) {
				try {
					errorCode = Integer.parseInt(message.substring(index + 1));
					ConfigManager.getInstance().reportResult(type,
							key, adInfo, extraInfo, errorCode, message);
				} catch (Throwable t) {
				}
			}
		}
	}
	
	/**
	 * Splash counterpart of selectBestReward: waits until no slot is null, prices each SplashAd by
	 * positive ECPM or else bid price, shows the strictly highest in the given container, sends
	 * win or loss notices only to ads with a positive ECPM, and reports the winner's key or the
	 * last slot's error.
	 */
	public final void selectBestAd(final Activity activity, final ViewGroup group,
			final Object[] ads, final String[] keys, int[] winPosition,
			final DismissListener listener) {
		for (Object ad : ads) {
			if (ad == null) {
				return;
			}
		}
		int maxEcpm = -1;
		for (int i = 0; i < ads.length; i++) {
			Object ad = ads[i];
			if (ad instanceof AdAdapter.SplashAd) {
				AdAdapter.SplashAd video = (AdAdapter.SplashAd) ad;
				int ecpm = (video.getECPM() > 0) ? video.getECPM()
						: video.getBidPrice();
				if (ecpm > maxEcpm) {
					maxEcpm = ecpm;
					winPosition[0] = i;
				}
			}
		}
		if (winPosition[0] >= 0) {
			for (int i = 0; i < ads.length; i++) {
				Object ad = ads[i];
				if (ad instanceof AdAdapter.SplashAd) {
					AdAdapter.SplashAd video = (AdAdapter.SplashAd) ad;
					if (winPosition[0] == i) {
						if (video.getECPM() > 0) {
							video.sendWinNotification(maxEcpm);
						}
						video.show(activity, group);
					} else {
						if (video.getECPM() > 0) {
							video.sendLossNotification(maxEcpm, 1, "");
						}
					}
				}
			}
		}
		if (listener != null) {
			if (winPosition[0] >= 0) {
				listener.onAdLoad(keys[winPosition[0]]);
			} else {
				// 总是返回最后一个ERROR
				AdException e = (AdException) ads[ads.length - 1];
				listener.onError(keys[ads.length - 1], e.getCode(),
						e.getMessage());
			}
		}
	}
	
	/**
	 * Rebuilds the pick order of a fan-out request: for each entry in keyList it takes the first
	 * remaining ad from that group's list, removing it from the list the adapter returned. Groups
	 * with null or exhausted lists are skipped, so a group that asked for 2 but returned 1 fills
	 * only its first pick. The map is cleared afterwards.
	 */
	public final <T> List<T> mergeAdsByKey(List<Pair<String, RemoteConfig.AdSource>> keyList, Map<Pair<String, RemoteConfig.AdSource>, List<T>> resultMap) {
		List<T> ads = new ArrayList<T>(keyList.size());
		for (Pair<String, RemoteConfig.AdSource> key : keyList) {
			List<T> adList = resultMap.get(key);
			if (adList == null || adList.isEmpty()) {
				continue;
			}
			ads.add(adList.remove(0));
		}
		resultMap.clear();
		return ads;
	}
	
	/**
	 * Queued by ensureInit; each queued callback gets onSuccess or onFailure when the pending
	 * config load finishes, or onSuccess straight away if initialization had already succeeded.
	 */
	public interface InitCallback {
		
		/**
		 * 初始成功后的回调
		 */
		public void onSuccess();
		
		/**
		 * 初始化失败后的回调
		 */
		public void onFailure();
		
	}
	
	/**
	 * 广告异常监听器
	 */
	public interface ErrorListener {
		
		/**
		 * 广告异常回调
		 * 
		 * @param adKey SDK自定义广告标识
		 * @param errorCode 错误ID
		 * @param message 错误信息
		 */
		public void onError(String adKey, int errorCode, String message);
	}
	
	/**
	 * 广告拉取监听器
	 */
	public interface DismissListener extends ErrorListener {
		
		/**
		 * 广告点击
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdClick(String adKey);
		
		/**
		 * 广告移除
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdDismiss(String adKey);
		
		/**
		 * 广告加载完成
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdLoad(String adKey);
		
		/**
		 * 广告展示
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdShow(String adKey);
	}
	
	/**
	 * 通用并可展示的广告对象封装
	 * 
	 */
	public interface ShowableAd {
		
		/**
		 * 若当前条件合适，直接进行展示
		 */
		public void show(int checkCondition);
		
		/**
		 * 销毁广告
		 */
		public void destroy();
	}

	/**
	 * 广告拉取监听器
	 */
	public interface InterstitialListener extends ErrorListener {
		
		/**
		 * 广告点击
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdClick(String adKey);
		
		/**
		 * 广告移除
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdClose(String adKey);
		
		/**
		 * 广告加载完成
		 * 
		 * @param adKey SDK自定义广告标识
		 * @param ad 可展示该广告的对象
		 */
		public void onAdLoad(String adKey, ShowableAd ad);
		
		/**
		 * 广告展示
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdShow(String adKey);
	}
	
	/**
	 * 展示广告监听器
	 */
	public interface InteractionListener extends ErrorListener {
		
		/**
		 * 广告点击
		 */
		public void onClick();
		
		/**
		 * 广告关闭
		 */
		public void onClose();
		
		/**
		 * 广告展示
		 */
		public void onShow();
	}
	
	/**
	 * 原生展示广告接口
	 */
	public interface NativeAd {
		
		/**
		 * 渲染广告
		 * 
		 * @param adContainer 广告容器
		 */
		public void render(ViewGroup adContainer);
		
		/**
		 * 销毁广告，以免发生内存泄漏
		 */
		public void destroy();
		
		/**
		 * 获得SDK自定义广告标识
		 * 
		 * @return SDK自定义广告标识
		 */
		public String getId();
		
		/**
		 * 获取缩略图url
		 * 
		 * @return 缩略图url
		 */
		public String getImgUrl();
		
		/**
		 * 获得视频的时长
		 * 
		 * @return 视频播放时长
		 */
		public int getVideoDuration();
		
		/**
		 * 暂停视频
		 */
		public void pauseVideo();
		
		/**
		 * 继续视频
		 */
		public void resumeVideo();
		
		/**
		 * 播放视频
		 */
		public void startVideo();
		
		/**
		 * 停止视频
		 */
		public void stopVideo();
	}
	
	/**
	 * 原生展示广告拉取监听器
	 */
	public interface NativeListListener extends ErrorListener {
		
		/**
		 * 广告点击
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdClick(String adKey);
		
		/**
		 * 广告加载完成
		 * 
		 * @param ads 广告列表
		 */
		public void onAdLoad(List<NativeAd> ads);
		
		/**
		 * 广告展示
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdShow(String adKey);
		
		/**
		 * 视频播放完成
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onVideoComplete(String adKey);
		
		/**
		 * 视频暂停
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onVideoPause(String adKey);
		
		/**
		 * 视频继续
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onVideoResume(String adKey);
		
		/**
		 * 视频开始播放
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onVideoStart(String adKey);
	}
	
	/**
	 * 分页式原生展示广告接口
	 */
	public interface ExpressAd {
		
		/**
		 * 渲染广告
		 * 
		 * @param adContainer 广告容器
		 */
		public void render(ViewGroup adContainer);
		
		/**
		 * 销毁广告，以免发生内存泄漏
		 */
		public void destroy();
		
		/**
		 * 获得SDK自定义广告标识
		 * 
		 * @return SDK自定义广告标识
		 */
		public String getId();
	}
	
	/**
	 * 分页式原生展示广告拉取监听器
	 */
	public interface NativeExpressListener extends ErrorListener {
		
		/**
		 * 广告点击
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdClick(String adKey);
		
		/**
		 * 广告关闭
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdClose(String adKey);
		
		/**
		 * 广告加载成功
		 * 
		 * @param ads 广告列表
		 */
		public void onAdLoad(List<ExpressAd> ads);
		
		/**
		 * 广告展示
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdShow(String adKey);
	}
	
	/**
	 * 原生广告展示监听器
	 */
	public interface NativeAdListener {
		
		/**
		 * 广告加载完成
		 * 
		 * @param adKey SDK自定义广告标识
		 * @param ad 原生广告的封装对象
		 */
		public void onAdLoad(String adKey, AdAdapter.SplashAd ad);
		
		/**
		 * 广告点击
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdClick(String adKey);
		
		/**
		 * 广告移除
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdDismiss(String adKey);
		
		/**
		 * 广告展示
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdShow(String adKey);
		
		/**
		 * 广告异常回调
		 * 
		 * @param adKey SDK自定义广告标识
		 * @param errorCode 错误ID
		 * @param message 错误信息
		 */
		public void onError(String adKey, int errorCode, String message);
	}
	
	/**
	 * 奖励视频广告展示监听器
	 */
	public interface RewardListener extends ErrorListener {
		
		/**
		 * 广告点击
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdClick(String adKey);
		
		/**
		 * 广告移除
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdClose(String adKey);
		
		/**
		 * 广告加载完成
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdLoad(String adKey);
		
		/**
		 * 广告展示
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdShow(String adKey);
		
		/**
		 * 奖励完成
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onReward(String adKey);
		
		/**
		 * 视频缓存成功
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onVideoCached(String adKey);
		
		/**
		 * 视频播放完成
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onVideoComplete(String adKey);
	}
	
	
	/**
	 * 广告拉取监听器
	 */
	public interface BannerListener extends ErrorListener {
		
		/**
		 * 广告点击
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdClick(String adKey);
		
		/**
		 * 广告关闭
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdClose(String adKey);
		
		/**
		 * 广告加载完成
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdLoad(String adKey);
		
		/**
		 * 广告展示
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdShow(String adKey);
	}
	
	/**
	 * Internal callback for reward loads: onAdLoad hands over the RewardAd itself so the caller
	 * decides when to show it, either the auction winner or at once without bidding; the extra
	 * argument of onReward is not passed on to RewardListener.
	 */
	public interface MultiAdListener {
		
		/**
		 * 广告加载完成
		 * 
		 * @param adKey SDK自定义广告标识
		 * @param ad 激励广告对象
		 */
		public void onAdLoad(String adKey, AdAdapter.RewardAd ad);
		
		/**
		 * 奖励完成
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onReward(String adKey, String extra);
		
		/**
		 * 广告点击
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdClick(String adKey);
		
		/**
		 * 广告关闭
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdClose(String adKey);
		
		/**
		 * 广告展示
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onAdShow(String adKey);
		
		/**
		 * 广告异常回调
		 * 
		 * @param adKey SDK自定义广告标识
		 * @param errorCode 错误ID
		 * @param message 错误信息
		 */
		public void onError(String adKey, int errorCode, String message);
		
		/**
		 * 视频缓存成功
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onVideoCached(String adKey);
		
		/**
		 * 视频播放完成
		 * 
		 * @param adKey SDK自定义广告标识
		 */
		public void onVideoComplete(String adKey);
	}
	
	/**
	 * 网页广告监听器
	 */
	public interface SplashListener extends ErrorListener {
		
		
	}
	
	/**
	 * 广告拉取监听器
	 */
	public interface VideoListener extends ErrorListener {
		
		/**
		 * 广告播放完毕回调
		 * 
		 * @param key SDK自定义广告标识
		 * @param duration 视频总时长
		 */
		public void onVideoComplete(String key, int duration);
		
		/**
		 * 广告播放异常回调
		 * 
		 * @param key SDK自定义广告标识
		 * @param duration 视频总时长
		 * @param errorCode 错误ID
		 */
		public void onVideoError(String key, int duration, int errorCode);
		
		/**
		 * 广告暂停播放回调
		 * 
		 * @param key SDK自定义广告标识
		 * @param duration 视频总时长
		 */
		public void onVideoPause(String key, int duration);
		
		/**
		 * 广告继续播放回调
		 * 
		 * @param key SDK自定义广告标识
		 * @param duration 视频总时长
		 */
		public void onVideoResume(String key, int duration);
		
		/**
		 * 广告显示回调
		 * 
		 * @param key SDK自定义广告标识
		 * @param duration 视频总时长
		 */
		public void onVideoShow(String key, int duration);
		
		/**
		 * 广告开始播放回调
		 * 
		 * @param key SDK自定义广告标识
		 * @param duration 视频总时长
		 */
		public void onVideoStart(String key, int duration);
	}
	
	/**
	 * Receives only errors; showContainerFullScreen reports them with the key fixed in
	 * createContainerFullScreen.
	 */
	public interface FullScreenListener extends ErrorListener {
		
	}
	
	/**
	 * 广告拉取监听器
	 */
	public interface ExpressListener extends ErrorListener {
		
	}
	
	/**
	 * 信息流广告view
	 */
	public interface AdView {
		
		/**
		 * 渲染广告
		 * 
		 * @param adContainer 广告容器
		 */
		public void render(ViewGroup adContainer);
		
		/**
		 * 获得SDK自定义广告标识
		 * 
		 * @return SDK自定义广告标识
		 */
		public String getId();
	}
	
	/**
	 * 信息流广告拉取监听器
	 */
	public interface FeedListener extends ErrorListener {
		
		/**
		 * 点击回调
		 * 
		 * @param adKey SDK自定义广告标识
		 * @param action 点击类型
		 */
		public void onClick(String adKey, int action);
		
		/**
		 * 信息流广告加载成功回调
		 * 
		 * @param adKey SDK自定义广告标识
		 * @param impl 信息流广告view
		 */
		public void onLoad(String adKey, AdView impl);
	}


}
