package com.cyvotia.app482341.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The html module's page: the bundled www/index.html in a WebView with JavaScript on.
 */
public class PhoneGapActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		webView.loadUrl("file:///android_asset/www/index.html");
	}
}
