/*
 * Lets a titled screen place a phone call by handing the number to a CallPhoneHelper built in
 * onCreate. Permission results are routed back to that helper, so the call can go on once the user
 * answers the permission request.
 */
package com.obdator.lexiu.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obdator.lexiu.goods.CallPhoneHelper;

/**
 * A titled screen that can dial a number, asking for the call permission first.
 */
public class CallActivity extends TitleBackActivity {

    private CallPhoneHelper callPhoneHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, so callPhone works only after onCreate has run.
        callPhoneHelper = new CallPhoneHelper(this);
    }

    public void callPhone(String phone) {
        callPhoneHelper.callPhone(phone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result goes to the helper, whatever its request code.
        callPhoneHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
