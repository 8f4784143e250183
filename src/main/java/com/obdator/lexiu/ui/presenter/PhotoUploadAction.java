/*
 * Handles the reply to a file photo upload, in the same way as the base64 upload. After the base
 * check, success shows a toast, tags the layout with the returned file URL and tells the listener;
 * failure shows the server message.
 */
package com.obdator.lexiu.ui.presenter;

import android.widget.RelativeLayout;

import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.PhotoEntity;
import com.obdator.lexiu.utils.ToastUtils;

class PhotoUploadAction extends BasePresenter.TokenCheckAction {

    final OrderPresenter orderPresenter;
    final RelativeLayout layout;

    PhotoUploadAction(OrderPresenter orderPresenter, boolean isCheck, RelativeLayout layout) {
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
            // The layout is optional. Its tag is set before the listener runs, so a listener
            // reading the tag already sees the new URL.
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
