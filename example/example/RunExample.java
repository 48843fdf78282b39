package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import configserver.ConfigServer;

/**
 * Runs ExampleActivity under Robolectric with the stand-in config server serving stubs/config:
 * mvn -q test -Dtest=RunExample
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {
	
	@Test
	public void run() throws Exception {
		ConfigServer server = ConfigServer.start(new File("stubs/config"), 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
				.putExtra(ExampleActivity.SERVER, server.getUrl());
		Robolectric.buildActivity(ExampleActivity.class, intent).setup();
		// 3 s for the config to arrive, 30 s of the main looper's clock for the ads to play
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		server.stop();
	}
}
