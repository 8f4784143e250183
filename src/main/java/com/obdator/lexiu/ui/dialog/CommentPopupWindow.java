/*
 * Full-width, content-height popup showing the pop_order_comment layout over a black background,
 * animated with showPopupAnimation. It is focusable and outside-touchable, so a tap outside it
 * closes it.
 */
package com.obdator.lexiu.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.lexiu.R;
import com.obdator.lexiu.utils.ResourceUtils;

public class CommentPopupWindow extends BasePopupWindow implements View.OnClickListener {

    public CommentPopupWindow(@NonNull Context context) {
        super(context);
        setContentView(View.inflate(context, R.layout.pop_order_comment, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(ResourceUtils.getColor(R.color.black));
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.showPopupAnimation);
        setOutsideTouchable(true);
    }


    @Override
    public void onClick(View view) {
        // Any click routed here closes the popup first, whichever view sent it.
        dismiss();
        switch (view.getId()) {

        }

    }
}
