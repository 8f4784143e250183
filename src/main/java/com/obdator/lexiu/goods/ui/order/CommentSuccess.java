package com.obdator.lexiu.goods.ui.order;

import com.obdator.lexiu.entity.response.BaseEntity;
import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.utils.ToastUtils;

/**
 * Success action for submitComment. The reply body is not used, and the caller only learns whether
 * the call succeeded.
 */
class CommentSuccess extends BasePresenter.TokenCheckAction {

    final ShopOrderPresenter presenter;
    final BasePresenter.ResultCallback callback;

    CommentSuccess(ShopOrderPresenter presenter, boolean verifySign, BasePresenter.ResultCallback callback) {
        presenter.super(verifySign);
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void call(Object o) {
        onSuccess((BaseResponse<BaseEntity>) o);
    }

    public void onSuccess(BaseResponse<BaseEntity> response) {
        // The base token check runs first, before the success flag is read.
        super.call(response);
        if (response.isSuccessed()) {
            if (callback != null) {
                callback.onSuccess(true);
            }
        } else {
            // When the server reports failure, its message is shown and the callback is told.
            ToastUtils.showToast(response.message);
            if (callback != null) {
                callback.onFailure(response.message);
            }
        }
    }
}
