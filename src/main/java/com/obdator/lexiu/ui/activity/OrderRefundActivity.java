/*
 * Shows the order refund screen, which inflates its layout and sets the title to 退款 with no other
 * behavior.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;

/**
 * 订单退款
 */
public class OrderRefundActivity extends TitleBackActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oreder_refund);
        setTitleText("退款");
    }
}
