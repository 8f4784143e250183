/*
 * Builds its web view in code, adds it to the layout_web frame of the layout so that it fills the
 * frame, and then loads the page.
 */
package com.obdator.lexiu.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdator.lexiu.R;
import com.obdator.lexiu.common.widget.Html5WebView;

/**
 * Shows the web page of the extra "url" under the title of the extra "title".
 */
public class Html5Activity extends TitleBackActivity {

    private Html5WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html5);
        // setTitleText needs the title bar that setContentView has just inflated, so this line
        // must come after that call.
        setTitleText(getIntent().getStringExtra("title"));
        // Made with this activity as its context rather than through the layout.
        webView = new Html5WebView(this);
        ((FrameLayout) findViewById(R.id.layout_web)).addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
