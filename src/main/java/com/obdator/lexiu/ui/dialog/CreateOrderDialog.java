package com.obdator.lexiu.ui.dialog;

public class CreateOrderDialog extends ConfirmDialog {

    public CreateOrderDialog() {
        // Texts are set at construction, so they are in arguments before show.
        setTitleAndContent("创建订单", "确定要创建订单吗？");
    }
}
