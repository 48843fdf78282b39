/*
 * Gives Universal Image Loader a stream for a URI opened through java.net.URL, with 5 s connect
 * and 20 s read timeouts. extra is ignored, and the caller closes the stream.
 */
package imagenet;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 图片下载：打开http(s)及file地址
 */
public class ImageDownloader implements com.nostra13.universalimageloader.core.download.ImageDownloader {
	
	@Override
	public InputStream getStream(String imageUri, Object extra) throws IOException {
		URLConnection conn = new URL(imageUri).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(20000);
		return conn.getInputStream();
	}
}
