/*
 * Handles the server reply to a base64 photo upload. The base check in TokenCheckAction runs
 * first. On success, the returned file URL becomes the layout's tag and is passed to the
 * presenter's listener; on failure, the server message is shown.
 */
package com.obdator.lexiu.ui.presenter;

import android.widget.RelativeLayout;

import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.PhotoEntity;
import com.obdator.lexiu.utils.ToastUtils;

class Base64PhotoUploadAction extends BasePresenter.TokenCheckAction {

    final OrderPresenter orderPresenter;
    final RelativeLayout layout;

    Base64PhotoUploadAction(OrderPresenter orderPresenter, boolean isCheck, RelativeLayout layout) {
        // TokenCheckAction is an inner class of BasePresenter, so its constructor must be given
        // the enclosing presenter instance.
        orderPresenter.super(isCheck);
        this.orderPresenter = orderPresenter;
        this.layout = layout;
    }

    @Override
    public void call(Object object) {
        handlePhotoUpload((BaseResponse<PhotoEntity>) object);
    }

    public void handlePhotoUpload(BaseResponse<PhotoEntity> result) {
        super.call(result);
        if (result.isSuccessed()) {
            ToastUtils.showToast("上传成功");
            if (layout != null) {
                layout.setTag(result.getData().getFileurl());
            }
            if (orderPresenter.listener != null) {
                orderPresenter.listener.onPhotoUploaded(result.getData().getFileurl());
            }
        } else {
            ToastUtils.showToast(result.message);
        }
    }

}
