package com.obdator.lexiu.ui.dialog;

public class NoInsuranceDialog extends ConfirmDialog {

    public NoInsuranceDialog() {
        // Same title as CreateOrderDialog, but with different content text.
        setTitleAndContent("创建订单", "未买人身保险，确定继续吗？");
    }
}
