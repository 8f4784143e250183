package com.obdator.lexiu.ui.dialog;

public class ContinuePayDialog extends ConfirmDialog {

    public ContinuePayDialog() {
        // Texts are set at construction, so they are in arguments before show.
        setTitleAndContent("继续支付", "确定要继续支付吗？");
    }
}
