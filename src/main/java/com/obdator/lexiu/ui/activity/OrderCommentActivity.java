/*
 * Shows the rating layout under the title "评价"; it sets only the content view and title on
 * creation.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;

/**
 * Des: 订单评价
 */
public class OrderCommentActivity extends TitleBackActivity{
    @Override protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_order_comment);
        setTitleText("评价");
    }
}
