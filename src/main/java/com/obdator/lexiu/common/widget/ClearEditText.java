/*
 * An EditText that shows an external clear view only while it has focus and holds text, and
 * empties itself when that view is clicked. It listens to its own focus changes and text edits to
 * toggle the view, so the caller only has to pass the view in through setClearView.
 */
package com.obdator.lexiu.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * des: 输入框附带清空按钮，并支持点击清除
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    private View clearView;
    private LinearLayout titleView;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Runs before any clear view can be set, so it has no effect here; the null check in
        // setClearIconVisible covers this case.
        setClearIconVisible(false);  //刚开始不显示删除按钮

        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setClearView(View view) {
        this.clearView = view;
        // view must not be null. Setting the text to empty fires onTextChanged, which hides the
        // clear view again.
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearEditText.this.setText("");

            }
        });
    }

    /**
     * 设置有焦点时，显示删除按钮
     *
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 显示或者隐藏删除按钮
     *
     * @param visible
     */
    protected void setClearIconVisible(boolean visible) {
        if (clearView != null) {

            if (visible) {
                clearView.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the clear view keeps its space in the layout and
                // nearby views do not shift.
                clearView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 监听输入框
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Follows the text length regardless of focus, so text set from code on an unfocused field
        // also shows the clear view.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void setTitleView(LinearLayout titleView) {
        this.titleView = titleView;
    }

}
