/*
 * Tests of AdManager's startup and the calls that depend on it: initSdk fetching the app config
 * from the test config server and starting network adapters, what ad calls receive after a failed
 * init, retry after a connectivity broadcast, argument checks, how a saved user id reaches network
 * init, custom data on reward loads, event reporting, and the app dialog request. Assertions read
 * the manager's fields directly and check the logs that the stub network and stub GDTAdSdk write
 * under their tags. Waiting tests block in await until a recorded callback arrives or a condition
 * holds.
 */
package ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.fragment.app.FragmentActivity;

import com.mob.adsdk.gdt.GdtAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;

import util.StringCipher;

public class InitTest extends AdTestBase {
	
	@Test
	public void initSdkFetchesConfigAndInitializesNetworks() {
		init();
		assertTrue(manager.isInitialized());
		assertEquals("demo", manager.getConfig().getAppId());
		assertTrue(manager.adapters.containsKey("gdt"));
		// The stub adapter logs the network's app id and the user id from its init params, so null
		// here means no user id was saved before init.
		assertTrue(logs("gdt").contains("init 1000 user null"));
	}
	
	@Test
	public void unknownAppIdFailsAndAdCallsGetInitError() {
		// The config server has no file for this app id and answers 404, so init reports
		// onFailure. A banner requested afterwards must fail with the init error code as onError's
		// second argument.
		manager.initSdk(activity, config("nobody"), rec.as(AdManager.InitCallback.class));
		await(rec, "onFailure");
		manager.loadBannerAsync(activity, "banner", 320, rec.as(AdManager.BannerListener.class));
		await(rec, "onError");
		assertEquals(-10000, rec.last("onError")[1]);
	}
	
	@Test
	public void adAskedForInTheInitFailureCallbackGetsItsOwnAnswer() {
		// The banner is requested from inside onFailure itself, so the failure answer must also
		// reach a request made while that callback is running.
		manager.initSdk(activity, config("nobody"), new AdManager.InitCallback() {
			
			@Override
			public void onSuccess() {
			}
			
			@Override
			public void onFailure() {
				manager.loadBannerAsync(activity, "banner", 320, rec.as(AdManager.BannerListener.class));
			}
		});
		await(rec, "onError");
		assertEquals(-10000, rec.last("onError")[1]);
	}
	
	@Test
	public void unreachableServerIsRetriedOnConnectivityChange() throws Exception {
		int port;
		// Binding port 0 and then closing the socket yields a local port that nothing listens on,
		// so the first config fetch fails to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		manager.initSdk(activity, config("demo").setServerUrl("http://127.0.0.1:" + port),
				rec.as(AdManager.InitCallback.class));
		await(rec, "onFailure");
		// The config is pointed back at the live server before the broadcast so that the retry
		// triggered by the connectivity change can succeed.
		manager.getConfig().setServerUrl(server.getUrl());
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		await(() -> manager.state == 2);
	}
	
	@Test
	public void nullContextOrConfigIsRefusedByChecks() {
		String message = StringCipher.decode("");
		assertEquals(message, assertThrows(NullPointerException.class,
				() -> manager.initSdk(null, config("demo"), null)).getMessage());
		assertEquals(message, assertThrows(NullPointerException.class,
				() -> manager.initSdk(activity, null, null)).getMessage());
	}
	
	@Test
	public void savedUserIdReachesTheNextNetworkInit() {
		manager.saveUserId(activity, "u1");
		assertEquals("u1", manager.getSavedUserId(activity));
		init();
		assertTrue(logs("gdt").contains("init 1000 user u1"));
	}
	
	@Test
	public void networksNeedingUserIdStartOnceItIsSaved() {
		GdtAdapter.userIdRequired = true;
		init();
		// With the flag set, init leaves the gdt adapter out until a user id exists; saving one
		// must then start it with that id.
		assertFalse(manager.adapters.containsKey("gdt"));
		manager.saveUserId(activity, "u2");
		await(() -> manager.adapters.containsKey("gdt"));
		assertTrue(logs("gdt").contains("init 1000 user u2"));
	}
	
	@Test
	public void customDataGoesWithRewardRequests() {
		// Custom data sent before init is dropped: the config is still null, and the reward load
		// later logs only the data sent after init.
		manager.sendCustomData("ignored");
		assertNull(manager.getConfig());
		init();
		manager.sendCustomData("level=3");
		manager.showReward(activity, "reward", true, rec.as(AdManager.RewardListener.class));
		await(rec, "onAdLoad");
		assertTrue(logs("gdt").contains("loadReward reward-1 option level=3"));
	}
	
	@Test
	public void reportedEventsReachTheServer() {
		init();
		manager.loadBannerAsync(activity, "banner", 320, rec.as(AdManager.BannerListener.class));
		await(rec, "onAdLoad");
		// Each element of server.events is one posted batch body; the check is a substring match
		// on its JSON text.
		await(() -> server.events.stream()
				.anyMatch(batch -> batch.contains("\"placement\":\"banner\"") && batch.contains("\"event\":6")));
		await(() -> server.events.stream().anyMatch(batch -> batch.contains("\"event\":0")));
	}
	
	@Test
	public void listedActivityEndingAsksForTheAppDialog() {
		init();
		// The GDTAdSdk stub only logs the dialog request, so a non-empty log under that tag shows
		// the manager asked for the dialog when the activity was destroyed.
		Robolectric.buildActivity(FragmentActivity.class).setup().destroy();
		assertFalse(logs("GDTAdSdk").isEmpty());
	}
}
