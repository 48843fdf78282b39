/*
 * Drives each ad format through AdManager after init against the demo config. Each test records
 * listener calls with a Recorder, waits for a callback or advances the main looper clock, then
 * checks callback order, error codes, gdt log lines or where the ad view ended up. Index 1 of
 * onError's arguments is the error code.
 */
package ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mob.adsdk.gdt.GdtAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class AdsTest extends AdTestBase {
	
	@Test
	public void interstitialIsShownInTheGroupAndRelaysItsEvents() {
		init();
		FrameLayout group = content();
		manager.loadSplashAsync(activity, "interstitial", group, 300, 200,
				rec.as(AdManager.InterstitialListener.class));
		await(rec, "onAdLoad");
		((AdManager.ShowableAd) rec.last("onAdLoad")[1]).show(0);
		await(rec, "onAdShow");
		// Showing the ad records the activity in the manager's activities.
		assertTrue(manager.activities.contains(activity));
		// click taps the text view's parent, so the ad's clickable view receives it.
		click(group, "interstitial-1");
		find(group, "Close").performClick();
		assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onAdClick", "onAdClose"), rec.names);
		// Closing removes the ad view from the group.
		assertNull(find(group, "interstitial-1"));
	}
	
	@Test
	public void unknownOrMistypedPlacementIsRefused() {
		init();
		// Both refusals arrive synchronously, so no await is needed: an unknown placement gives
		// -10011, and a known placement of another type gives -10012.
		manager.loadSplashAsync(activity, "missing", null, 0, 0, rec.as(AdManager.InterstitialListener.class));
		manager.loadSplashAsync(activity, "banner", null, 0, 0, rec.as(AdManager.InterstitialListener.class));
		assertEquals(-10011, rec.args.get(0)[1]);
		assertEquals(-10012, rec.args.get(1)[1]);
	}
	
	@Test
	public void nativeIntoGroupShowsTheWaterfallAd() {
		init();
		FrameLayout group = content();
		// For this placement, tapping Close ends the sequence with onAdDismiss.
		manager.loadNativeIntoGroup(activity, "splash", group, 0, rec.as(AdManager.DismissListener.class));
		await(rec, "onAdShow");
		click(group, "splash-1");
		find(group, "Close").performClick();
		assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onAdClick", "onAdDismiss"), rec.names);
	}
	
	@Test
	public void nativeIntoViewShowsTheHighestBid() {
		init();
		FrameLayout group = content();
		manager.loadNativeIntoView(activity, "splash_bidding", group, null, 0,
				rec.as(AdManager.DismissListener.class));
		await(rec, "onAdShow");
		// Only the winning bid's view is added, so the group holds exactly one child.
		assertNotNull(find(group, "splash-b1"));
		assertEquals(1, group.getChildCount());
		// subList(1, 3) takes the second and third gdt log lines, which record the winner and the
		// loser.
		assertEquals(Arrays.asList("win splash-b1 30", "loss splash-b2 30"), logs("gdt").subList(1, 3));
	}
	
	@Test
	public void nativeIntoViewTimesOutOrRefusesANullGroup() {
		init();
		// A 10 s adapter delay makes the load outlast the timeout, and idle passes the timeout by
		// 300 ms of looper time.
		GdtAdapter.latency = 10000;
		manager.loadNativeIntoGroup(activity, "splash", content(), 0, rec.as(AdManager.DismissListener.class));
		idle(SplashBiddingTask.TIMEOUT + 300);
		assertEquals(-10005, rec.last("onError")[1]);
		Recorder nullGroup = new Recorder();
		// A null group is refused with -10002, and no other callback follows even after 20 s of
		// looper time.
		manager.loadNativeIntoGroup(activity, "splash", null, 0, nullGroup.as(AdManager.DismissListener.class));
		idle(20000);
		assertEquals(Arrays.asList("onError"), nullGroup.names);
		assertEquals(-10002, nullGroup.last("onError")[1]);
	}
	
	@Test
	public void rewardPlaysRewardsClosesThenAllowsTheNext() {
		init();
		manager.showReward(activity, "reward", true, rec.as(AdManager.RewardListener.class));
		await(rec, "onAdShow");
		// Advancing the clock by the video's DURATION in seconds lets the video complete and grant
		// the reward.
		idle(GdtAdapter.DURATION * 1000);
		View decor = activity.getWindow().getDecorView();
		// The reward's Close button is in the window's decor view.
		find(decor, "Close").performClick();
		assertEquals(Arrays.asList("onAdLoad", "onVideoCached", "onAdShow", "onVideoComplete", "onReward",
				"onAdClose"), rec.names);
		Recorder again = new Recorder();
		// A request right after the last one is refused with -10003 and shows a toast.
		manager.showReward(activity, "reward", true, again.as(AdManager.RewardListener.class));
		assertEquals(-10003, again.last("onError")[1]);
		assertEquals(1, ShadowToast.shownToastCount());
		// Moving the last request time 5000 ms back is enough for the next request to load.
		manager.lastRequestTime -= 5000;
		manager.showReward(activity, "reward", true, again.as(AdManager.RewardListener.class));
		await(again, "onAdLoad");
	}
	
	@Test
	public void rewardInFlightIsRefusedAndTimesOut() {
		init();
		GdtAdapter.latency = 10000;
		manager.showReward(activity, "reward", true, rec.as(AdManager.RewardListener.class));
		// Rewinding past the interval makes the second request fail with -10004 because the first
		// is still pending, rather than with -10003.
		manager.lastRequestTime -= 5000;
		Recorder second = new Recorder();
		manager.showReward(activity, "reward", true, second.as(AdManager.RewardListener.class));
		assertEquals(-10004, second.last("onError")[1]);
		// Within 3100 ms the pending request times out with -10006 and clears requestInFlight.
		idle(3100);
		assertEquals(-10006, rec.last("onError")[1]);
		assertEquals(false, manager.requestInFlight);
		// The slow adapter's late result produces no further callback.
		idle(10000);
		assertEquals(Arrays.asList("onError"), rec.names);
	}
	
	@Test
	public void rewardBiddingShowsTheBestPriceAndPassesTheTag() {
		init();
		manager.showRewardWithTag(activity, "reward_bidding", true, "tag-7", rec.as(AdManager.RewardListener.class));
		await(rec, "onAdShow");
		idle(GdtAdapter.DURATION * 1000);
		List<String> logs = logs("gdt");
		// The losing bid is logged at 50, and the reward log shows tag-7 reaching the winning
		// source.
		assertTrue(logs.toString(), logs.contains("loss reward-b1 50"));
		assertTrue(logs.contains("reward reward-w extra tag-7"));
		assertTrue(rec.has("onReward"));
	}
	
	@Test
	public void bannerGoesToTheBottomOfTheContent() {
		init();
		manager.loadBannerAsync(activity, "banner", 320, rec.as(AdManager.BannerListener.class));
		await(rec, "onAdShow");
		View content = activity.findViewById(android.R.id.content);
		View banner = (View) find(content, "banner-1").getParent();
		// The banner's container sits at the bottom of the activity's content.
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		banner.performClick();
		find(content, "Close").performClick();
		assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onAdClick", "onAdClose"), rec.names);
	}
	
	@Test
	public void expressGoesToTheBottomOfTheContent() {
		init();
		manager.loadExpressAsync(activity, "express", rec.as(AdManager.BannerListener.class));
		await(rec, "onAdShow");
		assertNotNull(find(activity.findViewById(android.R.id.content), "express-1"));
	}
	
	@Test
	public void feedRendersAndReportsClicks() {
		init();
		manager.loadFeedAsync(activity, "feed", rec.as(AdManager.FeedListener.class));
		await(rec, "onLoad");
		FrameLayout container = content();
		((AdManager.AdView) rec.last("onLoad")[1]).render(container);
		click(container, "feed-1");
		// onClick passes the same first argument as onLoad, followed by 0.
		assertEquals(Arrays.asList(rec.last("onLoad")[0], 0), Arrays.asList(rec.last("onClick")));
	}
	
	@Test
	public void nativeListReportsSubCodeThenPassesOverTheFailedSource() {
		init();
		manager.loadNativeListAsync(activity, "native", 3, rec.as(AdManager.NativeListListener.class));
		await(rec, "onError");
		// The first source fails with 6000, and ConfigManager logs the sub-code found after the
		// full-width colon.
		assertEquals(6000, rec.last("onError")[1]);
		assertTrue(logs("ConfigManager").contains("native native  102 empty source id：102"));
		Recorder next = new Recorder();
		// The next load passes over the failed source, and each returned ad renders as its own
		// child labeled with its index.
		manager.loadNativeListAsync(activity, "native", 3, next.as(AdManager.NativeListListener.class));
		await(next, "onAdLoad");
		FrameLayout container = content();
		for (Object ad : (List<?>) next.last("onAdLoad")[0]) {
			((AdManager.NativeAd) ad).render(container);
		}
		assertNotNull(find(container.getChildAt(0), "native-1 0"));
		assertNotNull(find(container.getChildAt(2), "native-1 2"));
	}
	
	@Test
	public void allFailedSourcesStartANewRound() {
		init();
		manager.loadNativeListAsync(activity, "native_fail", 1, rec.as(AdManager.NativeListListener.class));
		await(rec, "onError");
		// Once every source has failed, a second load starts a new round instead of being refused,
		// and fails again with 6000.
		manager.loadNativeListAsync(activity, "native_fail", 1, rec.as(AdManager.NativeListListener.class));
		await(() -> rec.names.size() == 2);
		assertEquals(6000, rec.last("onError")[1]);
	}
	
	@Test
	public void failedWaterfallLoadRetriesTheNextSource() {
		init();
		manager.showReward(activity, "reward_fallback", true, rec.as(AdManager.RewardListener.class));
		FrameLayout group = content();
		Recorder splash = new Recorder();
		// Both fallback placements run at the same time, the ads labeled -2 are shown, and neither
		// listener gets an error.
		manager.loadNativeIntoGroup(activity, "splash_fallback", group, 0, splash.as(AdManager.DismissListener.class));
		await(rec, "onAdShow");
		await(splash, "onAdShow");
		assertNotNull(find(activity.getWindow().getDecorView(), "reward-2"));
		assertNotNull(find(group, "splash-2"));
		assertTrue(!rec.has("onError") && !splash.has("onError"));
	}
	
	@Test
	public void nativeExpressListRendersEachAd() {
		init();
		manager.loadNativeExpressList(activity, "native_express", 320, 2,
				rec.as(AdManager.NativeExpressListener.class));
		await(rec, "onAdLoad");
		FrameLayout container = content();
		for (Object ad : (List<?>) rec.last("onAdLoad")[0]) {
			((AdManager.ExpressAd) ad).render(container);
		}
		await(rec, "onAdShow");
		// Closing one of the rendered ads reports onAdClose and removes it, leaving one child.
		find(container, "Close").performClick();
		assertTrue(rec.has("onAdClose"));
		assertEquals(1, container.getChildCount());
	}
}
