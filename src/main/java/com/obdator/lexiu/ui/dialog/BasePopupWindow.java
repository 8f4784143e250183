/*
 * PopupWindow base that only keeps the Context it was built with, for subclasses to use.
 */
package com.obdator.lexiu.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {

    protected Context context;

    public BasePopupWindow(@NonNull Context context) {
        this.context = context;
    }
}
