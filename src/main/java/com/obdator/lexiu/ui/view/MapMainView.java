/*
 * Both methods take finished text, so an implementer only has to display it.
 */
package com.obdator.lexiu.ui.view;

/**
 * Receives a title and an address string to display.
 */
public interface MapMainView {
    void showTitle(String title);
    void setAddress(String address);
}
