/*
 * Handles the reply to a fast-order pre-pay query. After the base check, success passes the
 * response data to the caller's callback rather than to the presenter's listener, and failure
 * shows the server message.
 */
package com.obdator.lexiu.ui.presenter;

import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.FastOrderPrePayEntity;
import com.obdator.lexiu.utils.ToastUtils;

class FastOrderPrePayAction extends BasePresenter.TokenCheckAction {

    final OrderPresenter orderPresenter;
    final BasePresenter.ResultCallback callback;

    FastOrderPrePayAction(OrderPresenter orderPresenter, boolean isCheck, BasePresenter.ResultCallback<FastOrderPrePayEntity> callback) {
        orderPresenter.super(isCheck);
        this.orderPresenter = orderPresenter;
        this.callback = callback;
    }

    @Override
    public void call(Object object) {
        handlePrePay((BaseResponse<FastOrderPrePayEntity>) object);
    }

    public void handlePrePay(BaseResponse<FastOrderPrePayEntity> result) {
        super.call(result);
        if (result.isSuccessed()) {
            // With a null callback the data is dropped; neither branch hides a progress dialog.
            if (callback != null) {
                callback.onSuccess(result.getData());
            }
        } else {
            ToastUtils.showToast(result.message);
        }
    }

}
