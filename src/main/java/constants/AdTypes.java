/*
 * String constants naming the ad placement types, each equal to its own lowercase name, with an
 * underscore between words.
 */
package constants;

/**
 * 广告位类型
 */
public class AdTypes {
	
	public static final String SPLASH = "splash";
	
	public static final String INTERSTITIAL = "interstitial";
	
	public static final String REWARD = "reward";
	
	public static final String BANNER = "banner";
	
	public static final String EXPRESS = "express";
	
	public static final String FEED = "feed";
	
	public static final String NATIVE = "native";
	
	public static final String NATIVE_EXPRESS = "native_express";
	
	public static final String CONTENT = "content";
	
	public static final String FULL_SCREEN = "full_screen";
}
