package com.obdator.lexiu.base;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdator.lexiu.AppTestBase;
import com.obdator.lexiu.R;
import com.obdator.lexiu.config.AppConstants;
import com.obdator.lexiu.ui.activity.WeixinLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class Html5ActivityTest extends AppTestBase {

    @Test
    public void userAgreementShowsItsTitleAndLoadsItsPage() {
        WeixinLoginActivity login = Robolectric.setupActivity(WeixinLoginActivity.class);
        login.findViewById(R.id.txt_agreement).performClick();
        Intent opened = shadowOf(login).getNextStartedActivity();

        Html5Activity page = Robolectric.buildActivity(Html5Activity.class, opened).setup().get();

        assertEquals("用户协议", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.layout_web)).getChildAt(0);
        assertEquals(AppConstants.USER_AGREEMENT_URL, shadowOf(web).getLastLoadedUrl());
    }
}
