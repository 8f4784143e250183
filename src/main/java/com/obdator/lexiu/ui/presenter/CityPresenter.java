/*
 * Requests the province list, and the city list for a given province, through App with the same
 * reply handling for both. Replies pass through TokenCheckAction, so an invalid token is handled
 * first. Only a failed reply is acted on here, by showing the server message as a toast, and
 * errors go to the shared NetworkErrorAction.
 */
package com.obdator.lexiu.ui.presenter;

import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.BaseListResponse;
import com.obdator.lexiu.entity.response.CityEntity;
import com.obdator.lexiu.utils.ToastUtils;

public class CityPresenter extends BasePresenter {
	public CityPresenter(BaseActivity activity) {
		super(activity);
	}
	
	public void loadProvinces() {
		CommonRequest request = CommonRequest.create();
		App.getInstance().requestList(activity.getTaskId(),RequestModuleEnum.USER_PROVICE_GET_LIST.getModuleName(), 
				request, CityEntity.class, new TokenCheckAction<BaseListResponse<CityEntity>>(RequestModuleEnum.USER_PROVICE_GET_LIST.isVerifySign()) {
					@Override
					public void call(BaseListResponse<CityEntity> response) {
						super.call(response);
						// A false isSuccessed means the server answered with a rejection.
						// Transport failures reach NetworkErrorAction instead.
						if(!response.isSuccessed()) {
							ToastUtils.showToast(response.message);
						}
					}
		}, new NetworkErrorAction<Throwable>());
	}
	
	/**
	 * The province id is sent under the parameter name cityId.
	 */
	public void loadCities(int provId) {
		CommonRequest request = CommonRequest.create().addParam("cityId", provId);
		App.getInstance().requestList(activity.getTaskId(),RequestModuleEnum.USER_CITY_GET_LIST.getModuleName(),
				request, CityEntity.class, new TokenCheckAction<BaseListResponse<CityEntity>>(RequestModuleEnum.USER_CITY_GET_LIST.isVerifySign()) {
					@Override
					public void call(BaseListResponse<CityEntity> response) {
						super.call(response);
						if(!response.isSuccessed()) {
							ToastUtils.showToast(response.message);
						}
					}
		}, new NetworkErrorAction<Throwable>());
	}
}
