/*
 * Success action for getResponseList: the base TokenCheckAction sees each reply first, then a
 * successful BaseListResponse hands its list data to the optional callback and a failed one goes
 * to a toast and onFailure.
 */
package com.obdator.lexiu.goods.ui.order;

import com.obdator.lexiu.entity.response.BaseListResponse;
import com.obdator.lexiu.goods.entity.ShopResponseEntity;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.utils.ToastUtils;

class ResponseListSuccess extends BasePresenter.TokenCheckAction {

    final ShopOrderPresenter presenter;
    final BasePresenter.ResultCallback callback;

    ResponseListSuccess(ShopOrderPresenter presenter, boolean verifySign, BasePresenter.ResultCallback callback) {
        // Makes the presenter the enclosing instance and passes on the verify-sign flag that
        // getResponseList reads from RequestModuleEnum.
        presenter.super(verifySign);
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void call(Object o) {
        onSuccess((BaseListResponse<ShopResponseEntity>) o);
    }

    public void onSuccess(BaseListResponse<ShopResponseEntity> response) {
        // This is the first statement and runs unconditionally, so the base check runs before the
        // success test and before any callback.
        super.call(response);
        if (response.isSuccessed()) {
            if (callback != null) {
                callback.onSuccess(response.getData());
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
