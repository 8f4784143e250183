/*
 * Callback that fills a list item's view from its position, item and view type.
 */
package com.obdator.lexiu.utils;

import android.view.View;

public interface ItemBinder<T> {
    void bind(int position, T item, int type, View view);
}
