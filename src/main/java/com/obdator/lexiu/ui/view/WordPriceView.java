/*
 * Receives one WordPriceEntity response for the screen to display.
 */
package com.obdator.lexiu.ui.view;

import com.obdator.lexiu.entity.response.WordPriceEntity;

public interface WordPriceView {
    void showWordPrice(WordPriceEntity response);
}
