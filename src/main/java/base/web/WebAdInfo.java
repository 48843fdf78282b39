/*
 * Immutable URL and title of a web ad, which WebActivity carries through its launch intent.
 */
package base.web;

public class WebAdInfo {
	
	private final String url;
	
	private final String title;
	
	public WebAdInfo(String url, String title) {
		this.url = url;
		this.title = title;
	}
	
	public String getUrl() {
		return url;
	}
	
	public String getTitle() {
		return title;
	}
}
