/*
 * Dials a phone number for a BaseActivity, first asking for the CALL_PHONE runtime permission when
 * it is missing. callPhone stores the number and either dials at once or sends a permission
 * request. The activity must pass its own onRequestPermissionsResult through to this helper, which
 * dials the stored number once the grant comes back. The stored number is the only state shared
 * between the two calls, so a second callPhone made before the result arrives replaces the number
 * that will be dialed.
 */
package com.obdator.lexiu.goods;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.common.util.DeviceUtils;
import com.obdator.lexiu.utils.ToastUtils;

/**
 * Helper class for the call phone feature. To use it, initialize an instance of
 * this class in your activity, and call its callPhone method. The helper class
 * requires that the activity forward onRequestPermissionsResult to it.
 */

public class CallPhoneHelper {

    /**
     * Tags the permission request so onRequestPermissionsResult can pick out its own result; any
     * other request code falls through the switch and nothing happens.
     */
    private static final int REQUEST_CALL_PHONE = 5;

    private BaseActivity activity;
    private String phoneNumber;

    public void setActivity(BaseActivity activity){
        this.activity=activity;
    }

    public CallPhoneHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void callPhone(String phone) {
        // Kept in a field so the number survives the asynchronous permission round trip to
        // onRequestPermissionsResult.
        this.phoneNumber = phone;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // The hint toast shows only when the system says a rationale should be shown, which is
            // usually after an earlier denial; the permission request is sent either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
                ToastUtils.showToast("请开启打电话权限");
            }

            ActivityCompat.requestPermissions(
                    activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        } else {
            DeviceUtils.dialPhone(activity,phone);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PHONE:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, is treated the same as a denial and shows the hint toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    DeviceUtils.dialPhone(activity,phoneNumber);
                } else {
                    ToastUtils.showToast("请开启打电话权限");
                }
                break;
        }
    }

}
