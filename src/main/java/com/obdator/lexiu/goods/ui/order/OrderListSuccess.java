package com.obdator.lexiu.goods.ui.order;

import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.goods.entity.ShopOrderListEntity;
import com.obdator.lexiu.ui.presenter.BasePresenter;

 /**
  * Success action for getOrderList. It hands the page of rows and the total count to
  * ListCallback.onResult.
  */
 class OrderListSuccess extends BasePresenter.TokenCheckAction {

    final ShopOrderPresenter presenter;
    final ShopOrderPresenter.ListCallback listCallback;

    OrderListSuccess(ShopOrderPresenter presenter, boolean verifySign, ShopOrderPresenter.ListCallback listCallback) {
        presenter.super(verifySign);
        this.presenter = presenter;
        this.listCallback = listCallback;
    }

    @Override
    public void call(Object o) {
        onSuccess((BaseResponse<ShopOrderListEntity>) o);
    }

    public void onSuccess(BaseResponse<ShopOrderListEntity> response) {
        // The base token check runs first. Unlike the other success actions, this one reads the
        // data without testing isSuccessed.
        super.call(response);
        if (listCallback != null) {
            listCallback.onResult(response.getData().getRows(), response.getData().getTotal_count());
        }
    }
}
