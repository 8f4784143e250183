/*
 * Shows the feedback layout with one line made of the feedback_text string followed directly by
 * AppConstants.SERVICE_PHONE, so any spacing between them must be in the string resource.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.config.AppConstants;

/**
 * Feedback (opened from settings). The backend takes no feedback, so the screen names the service
 * phone that does.
 */
public class FeedBackActivity extends TitleBackActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitleText(getString(R.string.feedback_title));
        ((TextView) findViewById(R.id.txt_phone)).setText(getString(R.string.feedback_text) + AppConstants.SERVICE_PHONE);
    }
}
