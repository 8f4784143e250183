/*
 * Update check outcome: either a download URL with a force flag, or a notice that the app is
 * already latest.
 */
package com.obdator.lexiu.ui.view;

public interface SettingView {
    void showUpdateDialog(String url, boolean needForce);
    void onAlreadyLatest();
}
