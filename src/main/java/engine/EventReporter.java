/*
 * Buffers ad events as JSON objects in an unbounded queue and sends them in batches from one
 * daemon thread. init supplies the app id, report may be called from any thread, and start
 * launches the worker only once. The worker posts through NativeCore, so NativeCore must be
 * initialized before the first send.
 */
package engine;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import ads.manager.AdConfig;
import logging.Logger;

/**
 * 广告事件上报：事件入队，后台线程批量发送到服务器
 */
public class EventReporter implements Runnable {
	
	private static final String TAG = "EventReporter";
	
	private static final EventReporter INSTANCE = new EventReporter();
	
	private final LinkedBlockingQueue<JSONObject> queue = new LinkedBlockingQueue<JSONObject>();
	
	private AdConfig config;
	
	private Thread worker;
	
	public static EventReporter getInstance() {
		return INSTANCE;
	}
	
	public void init(AdConfig config) {
		this.config = config;
	}
	
	/**
	 * 事件入队
	 * 
	 * @param event 6加载 1展示 2点击 5视频完成 4错误
	 */
	public void report(String adKey, String type, String placement, String adapterKey, String sourceId, int event,
			int code, String message) {
		try {
			// Without init the app id is null, and org.json leaves out keys whose value is null.
			queue.add(new JSONObject().put("appId", config == null ? null : config.getAppId()).put("adKey", adKey)
					.put("type", type).put("placement", placement).put("adapter", adapterKey).put("source", sourceId)
					.put("event", event).put("code", code).put("message", message)
					.put("time", System.currentTimeMillis()));
		} catch (JSONException e) {
			Logger.error(TAG, e.toString());
		}
	}
	
	public synchronized void start(Context context) {
		if (worker == null) {
			worker = new Thread(this, TAG);
			worker.setDaemon(true);
			worker.start();
		}
	}
	
	@Override
	public void run() {
		try {
			while (true) {
				List<JSONObject> batch = new ArrayList<JSONObject>();
				// take blocks until at least one event exists and drainTo then adds all the
				// others, so a batch is never empty.
				batch.add(queue.take());
				queue.drainTo(batch);
				try {
					NativeCore.getInstance().request("/events", new JSONArray(batch).toString());
				} catch (IOException e) {
					Logger.error(TAG, e.toString());
					// A failed batch goes back to the tail, behind events queued meanwhile, and is
					// retried after one second with no limit.
					queue.addAll(batch);
					Thread.sleep(1000);
				}
			}
		} catch (InterruptedException e) {
			// Interruption ends the loop, and the flag is restored for the thread's owner.
			Thread.currentThread().interrupt();
		}
	}
}
