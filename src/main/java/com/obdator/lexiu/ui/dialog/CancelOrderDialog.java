/*
 * Confirm dialog whose constructor presets a fixed title and question text.
 */
package com.obdator.lexiu.ui.dialog;

public class CancelOrderDialog extends ConfirmDialog {

    public CancelOrderDialog() {
        setTitleAndContent("取消订单", "确定要取消订单吗？");
    }
}
