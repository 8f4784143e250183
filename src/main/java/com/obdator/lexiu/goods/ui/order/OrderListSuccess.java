/*
 * Success action for getOrderList: the base TokenCheckAction sees each reply first, then a
 * successful ShopOrderListEntity is split into its rows and total_count for ListCallback.onResult,
 * and a failed reply goes to a toast and onFailure.
 */
package com.obdator.lexiu.goods.ui.order;

import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.goods.entity.ShopOrderListEntity;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.utils.ToastUtils;

 class OrderListSuccess extends BasePresenter.TokenCheckAction {

    final ShopOrderPresenter presenter;
    final ShopOrderPresenter.ListCallback listCallback;

    OrderListSuccess(ShopOrderPresenter presenter, boolean verifySign, ShopOrderPresenter.ListCallback listCallback) {
        // Makes the presenter the enclosing instance and passes on the verify-sign flag that
        // getOrderList reads from RequestModuleEnum.
        presenter.super(verifySign);
        this.presenter = presenter;
        this.listCallback = listCallback;
    }

    @Override
    public void call(Object o) {
        onSuccess((BaseResponse<ShopOrderListEntity>) o);
    }

    public void onSuccess(BaseResponse<ShopOrderListEntity> response) {
        // This is the first statement and runs unconditionally, so the base check runs before the
        // success test.
        super.call(response);
        if (response.isSuccessed()) {
            if (listCallback != null) {
                // Both values come from one getData() object, so the caller gets the page rows and
                // the count together in a single call.
                listCallback.onResult(response.getData().getRows(), response.getData().getTotal_count());
            }
        } else {
            // When the server reports failure, its message is shown and the callback is told.
            ToastUtils.showToast(response.message);
            if (listCallback != null) {
                listCallback.onFailure(response.message);
            }
        }
    }
}
