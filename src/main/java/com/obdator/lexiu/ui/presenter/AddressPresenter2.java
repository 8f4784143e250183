/*
 * Asks the server for address details at a longitude and latitude through the app-wide request
 * entry point and decodes the reply as AddressLocEntity. The reply goes only to the
 * TokenCheckAction base handling, and no view receives the data; transport errors go to a plain
 * NetworkErrorAction.
 */
package com.obdator.lexiu.ui.presenter;

import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.AddressLocEntity;
import com.obdator.lexiu.entity.response.BaseResponse;

public class AddressPresenter2 extends BasePresenter {

    public AddressPresenter2(BaseActivity activity){
        super(activity);
    }

    public void loadAddress(double lng, double lat){
        // Parameters are added as lng then lat, and the request is tied to the hosting activity's
        // task id.
        CommonRequest request = CommonRequest.create().addParam("lng", lng).addParam("lat", lat);
        App.getInstance().request(activity.getTaskId(),
                RequestModuleEnum.USER_ADDR_GET_INFO.getModuleName(),
                request, AddressLocEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_ADDR_GET_INFO.isVerifySign()){
                    @Override
                    public void call(Object o){
                        onAddressLoaded((BaseResponse) o);
                    }

                    // Only forwards to the base handler, so the decoded address is not delivered
                    // anywhere beyond it.
                    public void onAddressLoaded(BaseResponse<AddressLocEntity> response){
                        super.call(response);
                    }
                },
                new NetworkErrorAction());
    }
}
