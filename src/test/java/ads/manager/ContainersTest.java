/*
 * Checks the fragment containers and views that AdManager creates. Each container is added to the
 * activity content, loads its ad once its view exists, and shows either the ad or an error text
 * while a Recorder records listener calls.
 */
package ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.mob.adsdk.activity.WebActivity;
import com.mob.adsdk.gdt.GdtAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class ContainersTest extends AdTestBase {
	
	private View add(Fragment fragment) {
		// commitNow creates the view at once, which runs the container's load task, and idle(0)
		// then runs what was posted to the main looper.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		idle(0);
		return fragment.getView();
	}
	
	@Test
	public void containerAdShowsTheContentAndRelaysVideoEvents() {
		init();
		View view = add(manager.createContainerAd(activity, "content", rec.as(AdManager.VideoListener.class)));
		assertNotNull(find(view, "content-1"));
		idle(GdtAdapter.DURATION * 1000);
		assertEquals(Arrays.asList("onVideoShow", "onVideoStart", "onVideoComplete"), rec.names);
	}
	
	@Test
	public void containerAddedDuringInitLoadsOnceReady() {
		// With no await, the container is added while init is still fetching, and the ad still
		// appears once init succeeds.
		manager.initSdk(activity, config("demo"), null);
		View view = add(manager.createContainerAd(activity, "content", null));
		await(() -> find(view, "content-1") != null);
	}
	
	@Test
	public void containerShowsInitFailureAndUnknownPlacement() {
		// An unknown app id makes init fail, so the container reports -10000 and holds a single
		// child instead of the ad.
		manager.initSdk(activity, config("nobody"), null);
		View failed = add(manager.createContainerAd(activity, "content", rec.as(AdManager.VideoListener.class)));
		await(rec, "onError");
		assertEquals(-10000, rec.last("onError")[1]);
		assertTrue(find(failed, "content-1") == null && ((ViewGroup) failed).getChildCount() == 1);
		init();
		View unknown = add(manager.createContainerAd(activity, "missing", rec.as(AdManager.VideoListener.class)));
		// An unknown placement fails at once with -10011, and the container's text shows that
		// code.
		assertEquals(-10011, rec.last("onError")[1]);
		assertNotNull(find(unknown, "-10011"));
	}
	
	@Test
	public void expressContainerPassesNetworkErrorsOn() {
		init();
		View view = add(manager.createExpressContainer(activity, "content_error",
				rec.as(AdManager.ExpressListener.class)));
		assertEquals(6000, rec.last("onError")[1]);
		// The network's 6000 error reaches the listener, and the container shows a text view with
		// empty text.
		assertNotNull(find(view, ""));
	}
	
	@Test
	public void fullScreenContainerFillsItsParent() {
		init();
		View view = add(manager.createContainerFullScreen(activity, "full_screen",
				rec.as(AdManager.FullScreenListener.class)));
		// A full-screen container's root uses MATCH_PARENT height.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
		assertNotNull(find(view, "full-screen-1"));
	}
	
	@Test
	public void bannerViewShowsTheBannerInsideItself() {
		init();
		ViewGroup banner = (ViewGroup) manager.createBannerView(activity, "banner", 12,
				rec.as(AdManager.InteractionListener.class));
		content().addView(banner);
		await(rec, "onShow");
		// The margin of 12 becomes padding on the banner view.
		assertEquals(12, banner.getPaddingBottom());
		click(banner, "banner-1");
		find(banner, "Close").performClick();
		assertEquals(Arrays.asList("onShow", "onClick", "onClose"), rec.names);
		Recorder missing = new Recorder();
		manager.createBannerView(activity, "missing", 0, missing.as(AdManager.InteractionListener.class));
		// An unknown placement fails synchronously with -10013.
		assertEquals(-10013, missing.last("onError")[1]);
	}
	
	@Test
	public void webAdOpensItsUrlInWebActivity() {
		init();
		manager.openWebAd(activity, "web", rec.as(AdManager.SplashListener.class));
		// openWebAd starts an activity, and building WebActivity from that intent lets the test
		// check the title and the URL its WebView loaded.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		assertEquals("Web ad", web.getTitle());
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/ad.html", shadowOf(view).getLastLoadedUrl());
		manager.openWebAd(activity, "missing", rec.as(AdManager.SplashListener.class));
		assertEquals(-10013, rec.last("onError")[1]);
	}
}
