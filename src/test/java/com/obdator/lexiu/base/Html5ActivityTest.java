/*
 * Opens Html5Activity both from the agreement link on the login screen and from a hand-built
 * intent. It checks the title, the URL loaded into the WebView placed in layout_web, the progress
 * handling, the refusal of geolocation, and that Html5WebView enables JavaScript.
 */
package com.obdator.lexiu.base;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdator.lexiu.AppTestBase;
import com.obdator.lexiu.R;
import com.obdator.lexiu.common.widget.Html5WebView;
import com.obdator.lexiu.config.AppConstants;
import com.obdator.lexiu.ui.activity.WeixinLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Html5ActivityTest extends AppTestBase {

    @Test
    public void userAgreementShowsItsTitleAndLoadsItsPage() {
        WeixinLoginActivity login = Robolectric.setupActivity(WeixinLoginActivity.class);
        login.findViewById(R.id.txt_agreement).performClick();
        // Under Robolectric the click only queues the start, so the intent is taken and the
        // activity is built from it by hand.
        Intent opened = shadowOf(login).getNextStartedActivity();

        Html5Activity page = Robolectric.buildActivity(Html5Activity.class, opened).setup().get();

        assertEquals("用户协议", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        // The page's WebView is expected to be the first child of layout_web.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.layout_web)).getChildAt(0);
        assertEquals(AppConstants.USER_AGREEMENT_URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageShowsItsLoadProgressAndGetsNoLocationUnasked() {
        Html5Activity page = Robolectric.buildActivity(Html5Activity.class,
                new Intent().putExtra("url", AppConstants.USER_AGREEMENT_URL).putExtra("title", "用户协议")).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.layout_web)).getChildAt(0);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        chrome.onProgressChanged(web, 100);
        // At progress 100, the WebView's own first child, its progress view, must be gone.
        assertEquals(View.GONE, web.getChildAt(0).getVisibility());

        // Starts true, so the assertion passes only if the callback ran and received allow false.
        boolean[] allowed = {true};
        chrome.onGeolocationPermissionsShowPrompt("http://127.0.0.1/", (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);

        // as a layout inflates it
        assertTrue(new Html5WebView(page, null).getSettings().getJavaScriptEnabled());
    }
}
