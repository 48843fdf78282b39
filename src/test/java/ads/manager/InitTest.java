package ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InitTest extends AdTestBase {
	
	@Test
	public void initSdkFetchesConfigAndInitializesNetworks() {
		init();
		assertTrue(manager.isInitialized());
		assertEquals("demo", manager.getConfig().getAppId());
		assertTrue(manager.adapters.containsKey("gdt"));
		assertTrue(logs("gdt").contains("init 1000 user null"));
	}
}
