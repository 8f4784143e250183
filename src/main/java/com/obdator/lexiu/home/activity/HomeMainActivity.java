/*
 * Reuses the whole list and loading of HomeWorkerCommentActivity. Only the title changes, and it
 * is set after super.onCreate so it overrides any title the parent set.
 */
package com.obdator.lexiu.home.activity;

import android.os.Bundle;

/**
 * The home-service items under the home-service root (63): the list HomeWorkerCommentActivity
 * loads, one HomeMenuViewHolder row each; a row opens HomePreOrderActivity.
 */
public class HomeMainActivity extends HomeWorkerCommentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("家政服务");
    }
}
