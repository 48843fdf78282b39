package ads.manager;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mob.adsdk.gdt.GdtAdapter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import configserver.ConfigServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in config server once, resets the SDK and gives each test an app's activity and a recorder
 * for listener calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
	
	static ConfigServer server;
	
	final AdManager manager = AdManager.getInstance();
	
	final Recorder rec = new Recorder();
	
	FragmentActivity activity;
	
	@Before
	public void setUpSdk() throws IOException {
		if (server == null) {
			server = ConfigServer.start(new File("stubs/config"), 0);
		}
		manager.state = 0;
		manager.config = null;
		manager.adapters.clear();
		manager.lastRequestTime = 0;
		manager.requestInFlight = false;
		GdtAdapter.latency = 0;
		GdtAdapter.userIdRequired = false;
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}
	
	AdConfig config(String appId) {
		return new AdConfig().setAppId(appId).setServerUrl(server.getUrl()).setDebug(true);
	}
	
	/**
	 * Initializes the SDK against the demo config and waits for it.
	 */
	void init() {
		Recorder init = new Recorder();
		manager.initSdk(activity, config("demo"), init.as(AdManager.InitCallback.class));
		await(init, "onSuccess");
	}
	
	/**
	 * Runs the main looper until the recorder has the call (the config is fetched on a worker thread).
	 */
	static void await(Recorder recorder, String name) {
		await(() -> recorder.has(name));
		assertTrue(name + " in " + recorder.names, recorder.has(name));
	}
	
	static void await(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep();
		}
		assertTrue(done.getAsBoolean());
	}
	
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}
	
	static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
	
	/**
	 * The activity's content: a FrameLayout that the test's ads go into.
	 */
	FrameLayout content() {
		FrameLayout group = new FrameLayout(activity);
		activity.setContentView(group);
		return group;
	}
	
	/**
	 * The TextView under root showing the text, or null.
	 */
	static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
	
	/**
	 * Taps the ad whose word is the text.
	 */
	static void click(View root, String text) {
		((View) find(root, text).getParent()).performClick();
	}
	
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
	
	/**
	 * Implements any listener interface and records each call's name and arguments.
	 */
	static class Recorder implements InvocationHandler {
		
		final List<String> names = new ArrayList<String>();
		
		final List<Object[]> args = new ArrayList<Object[]>();
		
		<T> T as(Class<T> type) {
			return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, this));
		}
		
		@Override
		public synchronized Object invoke(Object proxy, Method method, Object[] arguments) {
			if (method.getDeclaringClass() == Object.class) {
				return method.getName().equals("equals") ? proxy == arguments[0]
						: method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "Recorder";
			}
			names.add(method.getName());
			args.add(arguments == null ? new Object[0] : arguments);
			return null;
		}
		
		synchronized boolean has(String name) {
			return names.contains(name);
		}
		
		/**
		 * The arguments of the last call of that name.
		 */
		synchronized Object[] last(String name) {
			assertTrue(name + " in " + names, has(name));
			return args.get(names.lastIndexOf(name));
		}
	}
}
