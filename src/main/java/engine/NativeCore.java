/*
 * Keeps the context and config as a singleton and makes blocking HTTP calls to the config's server
 * URL. init must run first, because request reads that URL from the config.
 */
package engine;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ads.manager.AdConfig;

/**
 * 持有上下文与配置，向配置服务器发送请求
 */
public class NativeCore {
	
	private static final NativeCore INSTANCE = new NativeCore();
	
	private Context context;
	
	private AdConfig config;
	
	public static NativeCore getInstance() {
		return INSTANCE;
	}
	
	public void init(Context context, AdConfig config) {
		this.context = context;
		this.config = config;
	}
	
	/**
	 * 请求服务器上的路径，body不为null时以POST发送JSON
	 * 
	 * @return 响应内容
	 */
	public String request(String path, String body) throws IOException {
		// The path is appended as is, so it needs its own leading slash unless the URL ends with
		// one.
		HttpURLConnection conn = (HttpURLConnection) new URL(config.getServerUrl() + path).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		try {
			if (body != null) {
				// Enabling output makes HttpURLConnection send a POST, while a null body leaves it
				// a GET.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// Any status other than 200, 204 included, fails the call with that status and the
				// path.
				throw new IOException("HTTP " + conn.getResponseCode() + " " + path);
			}
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					result.write(buf, 0, n);
				}
			}
			return result.toString("UTF-8");
		} finally {
			// Runs on every path, including the thrown status error.
			conn.disconnect();
		}
	}
}
