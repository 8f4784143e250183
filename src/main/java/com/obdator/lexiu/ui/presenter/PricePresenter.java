/*
 * Loads the price list and shows it in an optional PriceView. Unlike the other request flows it
 * passes plain Action1 handlers, so no token-check base handling runs. The success action casts
 * the reply to BaseListResponse and either shows the data or toasts the server message. The error
 * action stops the view's refresh and picks a toast text by network availability.
 */
package com.obdator.lexiu.ui.presenter;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.BaseListResponse;
import com.obdator.lexiu.entity.response.PriceListEntity;
import com.obdator.lexiu.ui.view.PriceView;
import com.obdator.lexiu.utils.ToastUtils;

import rx.functions.Action1;

public class PricePresenter extends BasePresenter {

    private PriceView priceView;

    public PricePresenter(BaseActivity activity){
        super(activity);
    }

    public PricePresenter(BaseActivity activity, PriceView priceView){
        super(activity);
        this.priceView = priceView;
    }

    /**
     * The request carries no parameters, and requestList decodes the reply as a list of
     * PriceListEntity.
     */
    public void loadPrices(){
        CommonRequest request = CommonRequest.create();
        App.getInstance().requestList(activity.getTaskId(),
                RequestModuleEnum.USER_PRICE_LIST.getModuleName(),
                request, PriceListEntity.class,
                new Action1(){
                    @Override
                    public void call(Object o){
                        onPricesLoaded((BaseListResponse) o);
                    }

                    public void onPricesLoaded(BaseListResponse<PriceListEntity> response){
                        if (response.isSuccessed()) {
                            if(priceView!=null) {
                                priceView.showPrices(response.getData());
                            }
                        } else {
                            ToastUtils.showToast(response.message);
                            // The refresh indicator is stopped only on the failure path here; on
                            // success only showPrices is called.
                            if(priceView!=null) priceView.stopRefresh();
                        }
                    }
                },
                new Action1(){
                    @Override
                    public void call(Object o){
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) {
                        if(priceView!=null) priceView.stopRefresh();
                        // With no network the no-connection text is shown. Otherwise every error
                        // is reported with the server-timeout string, whatever the throwable
                        // actually was.
                        if(!App.getNetworkInfo().isAvailable){
                            ToastUtils.showToast(activity.getResources().getString(R.string.toast_no_net));
                        } else {
                            ToastUtils.showToast(activity.getResources().getString(R.string.toast_server_tomeout));
                        }
                    }
                });
    }
}
