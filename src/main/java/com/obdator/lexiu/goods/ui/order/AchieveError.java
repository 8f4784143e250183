/*
 * Error action for confirmOrderReceived: it picks a message by network state, gives it to the
 * optional callback and a toast, then hands the error to the base NetworkErrorAction.
 */
package com.obdator.lexiu.goods.ui.order;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.utils.ToastUtils;

class AchieveError extends BasePresenter.NetworkErrorAction {

    final ShopOrderPresenter presenter;
    final BasePresenter.ResultCallback callback;

    AchieveError(ShopOrderPresenter presenter, BasePresenter.ResultCallback callback) {
        // NetworkErrorAction is an inner class of BasePresenter, so the presenter is passed as its
        // enclosing instance.
        presenter.super();
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void call(Object o) {
        onError((Throwable) o);
    }

    public void onError(Throwable e) {
        // With no network the toast_no_net string is used; any other error gets
        // toast_server_tomeout, so the Throwable's own text is never shown.
        if (!App.getNetworkInfo().isAvailable) {
            if (callback != null) {
                callback.onFailure(presenter.activity.getResources().getString(R.string.toast_no_net));
            }
            ToastUtils.showToast(presenter.activity.getResources().getString(R.string.toast_no_net));
        } else {
            if (callback != null) {
                callback.onFailure(presenter.activity.getResources().getString(R.string.toast_server_tomeout));
            }
            ToastUtils.showToast(presenter.activity.getResources().getString(R.string.toast_server_tomeout));

        }
        // The base action gets the error only after the callback and toast have run.
        super.call(e);
    }
}
