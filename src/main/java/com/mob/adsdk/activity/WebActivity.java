/*
 * Shows a web ad in a WebView. startActivity puts the URL and title into the intent extras, and
 * onCreate reads them back to set the title and load the page.
 */
package com.mob.adsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import base.web.WebAdInfo;

/**
 * 网页广告页面
 */
public class WebActivity extends Activity {
	
	private static final String URL = "url";
	
	private static final String TITLE = "title";
	
	public static void startActivity(Activity activity, WebAdInfo info) {
		activity.startActivity(new Intent(activity, WebActivity.class).putExtra(URL, info.getUrl())
				.putExtra(TITLE, info.getTitle()));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(TITLE));
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra(URL));
	}
}
