/*
 * Shows a web page under a title taken from the intent: the URL in the "Configure_fail" extra, or
 * a bundled asset page when that extra is absent.
 */
package com.norvidor.quadano.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.norvidor.quadano.R;

public class WebActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_layout);
		setBackVisible();
		WebView mWebView = (WebView)findViewById(R.id.web);
		String configure_fail = getIntent().getStringExtra("Configure_fail");
		String title = getIntent().getStringExtra("title");
		setTitle(title);
		if(configure_fail == null){
			mWebView.loadUrl("file:///android_asset/quadano_configure_fail_reason_zh.html");
		}else{
			mWebView.loadUrl(configure_fail);
		}
		
	}
}
