/*
 * Resolves an adapter key to a shared AdAdapter. A known key maps to a class name, that class is
 * built once through its no-argument constructor, and the instance is cached for later calls.
 */
package engine;

import com.mob.adsdk.adapter.AdAdapter;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger;

/**
 * 按渠道标识查找渠道组件，组件通过反射创建一次后缓存
 */
public class AdapterRegistry {
	
	private static final Map<String, String> CLASSES = Collections.singletonMap("gdt",
			"com.mob.adsdk.gdt.GdtAdapter");
	
	private static final Map<String, AdAdapter> adapters = new ConcurrentHashMap<String, AdAdapter>();
	
	/**
	 * @return 渠道组件，组件不存在时为null
	 */
	public static AdAdapter get(String key) {
		AdAdapter adapter = adapters.get(key);
		String className = CLASSES.get(key);
		if (adapter == null && className != null) {
			try {
				adapter = (AdAdapter) Class.forName(className).getDeclaredConstructor().newInstance();
				adapters.put(key, adapter);
			} catch (Exception e) {
				Logger.debug("AdapterRegistry", className, e);
			}
		}
		return adapter;
	}
}
