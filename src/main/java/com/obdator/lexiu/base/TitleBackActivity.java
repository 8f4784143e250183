/*
 * Wraps each screen layout in a shared title bar by overriding setContentView, and sends
 * back-button taps through onClick.
 */
package com.obdator.lexiu.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdator.lexiu.R;

/**
 * Puts a title bar with a back button above the screen's layout. The back button finishes the
 * screen; subclasses that handle clicks pass them on through super.onClick.
 */
public class TitleBackActivity extends StatusBarActivity {

    private TextView titleText;

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent. The screen's layout is then inflated into layout_title_content,
        // and the whole tree becomes the content view.
        View root = getLayoutInflater().inflate(R.layout.layout_title_back, null);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) root.findViewById(R.id.layout_title_content), true);
        super.setContentView(root);
        // titleText is found only here, so setTitleText works only after setContentView has been
        // called.
        titleText = (TextView) findViewById(R.id.txt_title);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onClick so that a subclass override receives the back tap. If that
                // override does not call super.onClick, the screen no longer finishes.
                TitleBackActivity.this.onClick(v);
            }
        });
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }
}
