/*
 * Mutable bean holding the app's SDK settings. Most setters return this, so a config can be built
 * in one chain, as in new AdConfig().setAppId(...).setServerUrl(...). Values are only stored and
 * read back: nothing is checked or defaulted, so unset strings stay null and flags stay false.
 */
package ads.manager;

/**
 * 广告SDK配置
 */
public class AdConfig {
	
	private String appId;
	
	private String channel;
	
	private boolean debug;
	
	private boolean multiProcess;
	
	private String extraData;
	
	private boolean splashSkipLocation;
	
	private String customData;
	
	private String serverUrl;
	
	public String getAppId() {
		return appId;
	}
	
	public AdConfig setAppId(String appId) {
		this.appId = appId;
		return this;
	}
	
	public String getChannel() {
		return channel;
	}
	
	public AdConfig setChannel(String channel) {
		this.channel = channel;
		return this;
	}
	
	public boolean isDebug() {
		return debug;
	}
	
	public AdConfig setDebug(boolean debug) {
		this.debug = debug;
		return this;
	}
	
	public boolean isMultiProcess() {
		return multiProcess;
	}
	
	public AdConfig setMultiProcess(boolean multiProcess) {
		this.multiProcess = multiProcess;
		return this;
	}
	
	public String getExtraData() {
		return extraData;
	}
	
	public AdConfig setExtraData(String extraData) {
		this.extraData = extraData;
		return this;
	}
	
	public boolean isSplashSkipLocation() {
		return splashSkipLocation;
	}
	
	public AdConfig setSplashSkipLocation(boolean splashSkipLocation) {
		this.splashSkipLocation = splashSkipLocation;
		return this;
	}
	
	/**
	 * 个人基础信息，随激励广告请求交给广告渠道
	 */
	public void setCustomData(String customData) {
		// Unlike the other setters this returns nothing, so it must be called outside a chain.
		// getRewardOption reads the same value back.
		this.customData = customData;
	}
	
	public String getRewardOption() {
		return customData;
	}
	
	/**
	 * 配置服务器地址，如 http://127.0.0.1:8080
	 */
	public String getServerUrl() {
		return serverUrl;
	}
	
	public AdConfig setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
		return this;
	}
}
