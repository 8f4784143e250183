/*
 * Screen that only inflates its order-waiting layout on top of TitleBackActivity; it reads no
 * extras, sends no requests and registers no listeners.
 */
package com.obdator.lexiu.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;

public class HomeOrderWaitingActivity extends TitleBackActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_order_waiting);
    }

}
