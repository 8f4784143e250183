/*
 * Drives the address screens by sending list, set-default, save and update requests through App
 * and routing each reply back to the screen. Every request is a CommonRequest tagged with the
 * activity's task id and a module name from RequestModuleEnum. Each request is answered by a
 * TokenCheckAction subclass for replies and a NetworkErrorAction for errors. Each reply handler
 * calls super.call first, so an invalid token is handled before the result is used whenever the
 * module asks for a sign check. Listing reports to an AddressListView, setting the default reports
 * to an AddressCallback, and saving or updating finishes the activity with RESULT_OK.
 */
package com.obdator.lexiu.ui.presenter;

import android.app.Activity;

import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.AddressEntity;
import com.obdator.lexiu.entity.response.BaseEntity;
import com.obdator.lexiu.entity.response.BaseListResponse;
import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.ui.view.AddressListView;
import com.obdator.lexiu.utils.BeanConverter;
import com.obdator.lexiu.utils.ToastUtils;

public class AddressPresenter extends BasePresenter {

	/**
	 * Receiver of list results. The single-argument constructor leaves it null, and then
	 * loadAddresses still sends the request but reports nothing back.
	 */
	AddressListView listener;
	public AddressPresenter(BaseActivity activity, AddressListView listener) {
		super(activity);
		this.listener = listener;
	}
	
	public AddressPresenter(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * showDefaultEnable is passed unchanged, together with the returned entities, to
	 * BeanConverter.toAddressInfoList, which builds the rows the view receives.
	 */
	public void loadAddresses(final boolean showDefaultEnable) {
		CommonRequest request = CommonRequest.create();
		App.getInstance().requestList(activity.getTaskId(), RequestModuleEnum.USER_ADDR_GET_LIST.getModuleName(), 
				request, AddressEntity.class, new TokenCheckAction<BaseListResponse<AddressEntity>>(RequestModuleEnum.USER_ADDR_GET_LIST.isVerifySign()) {
					@Override
					public void call(BaseListResponse<AddressEntity> response) {
						super.call(response);
						// The refreshing state is stopped before success is checked, so it ends on
						// a failed reply as well as on a successful one.
						if (listener != null) {
							listener.stopRefreshing();
						}
						if(response.isSuccessed() && listener != null) {
							// The list replaces the entries shown. A failed response leaves the
							// current list untouched.
							listener.onAddressesLoaded(BeanConverter.toAddressInfoList(response.getData(), showDefaultEnable));
						}
					}
		}, new NetworkErrorAction<Throwable>());
	}
	
	/**
	 * Only the address id is sent, as custAddrId. The callback may be null, and then the outcome
	 * is not reported to anyone.
	 */
	public void setDefaultAddress(String addressId, final AddressCallback callback) {
		CommonRequest request = CommonRequest.create().addParam("custAddrId", addressId);
		App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_ADDR_UPDATE_DRFAULT_INFO.getModuleName(), 
				request, BaseEntity.class, new TokenCheckAction<BaseResponse<BaseEntity>>(RequestModuleEnum.USER_ADDR_UPDATE_DRFAULT_INFO.isVerifySign()) {
					@Override
					public void call(BaseResponse<BaseEntity> response) {
						super.call(response);
						if(response.isSuccessed()) {
							if(callback != null) {
								callback.onSuccess();
							}
						}else {
							if(callback != null) {
								// The server's message text is passed through unchanged as the
								// error.
								callback.onFailure(response.message);
							}
						}
					}
		}, new NetworkErrorAction<Throwable>());
	}
	
	/**
	 * Creates a new address from coordinates, text fields and the default flag. Nothing is
	 * validated here, so checks such as isValidPhone are left to the caller.
	 */
	public void saveAddress(double lat, double lng, String addr, String doorNum, String linkTel, String linker, boolean isDefault) {
		CommonRequest request = CommonRequest.create()
				.addParam("lat", lat)
				.addParam("lng", lng)
				.addParam("addr", addr)
				.addParam("linkTel", linkTel)
				.addParam("doorNum", doorNum)
				.addParam("isDefault", isDefault)
				.addParam("linker", linker);
		App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_ADDR_SAVE_INFO.getModuleName(), 
				request, BaseEntity.class, new TokenCheckAction<BaseResponse<BaseEntity>>(RequestModuleEnum.USER_ADDR_SAVE_INFO.isVerifySign()) {
					@Override
					public void call(BaseResponse<BaseEntity> response) {
						super.call(response);
						if(response.isSuccessed()) {
							ToastUtils.showToast("保存成功");
							// The result is set before finish, so the activity that started this
							// one receives RESULT_OK. On failure the screen stays open and only
							// shows the server message.
							activity.setResult(Activity.RESULT_OK);
							activity.finish();
						}else {
							ToastUtils.showToast(response.message);
						}
					}
		}, new NetworkErrorAction<Throwable>());
	}
	
	/**
	 * Takes the same parameters as saveAddress, plus custAddrId, which selects the stored address
	 * to overwrite.
	 */
	public void updateAddress(String addressId, double lat, double lng, String addr, String doorNum, String linkTel, String linker, boolean isDefault) {
		CommonRequest request = CommonRequest.create()
				.addParam("custAddrId", addressId)
				.addParam("lat", lat)
				.addParam("lng", lng)
				.addParam("addr", addr)
				.addParam("doorNum", doorNum)
				.addParam("linkTel", linkTel)
				.addParam("isDefault", isDefault)
				.addParam("linker", linker);
		App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_ADDR_UPDATE_INFO.getModuleName(), 
				request, BaseEntity.class, new TokenCheckAction<BaseResponse<BaseEntity>>(RequestModuleEnum.USER_ADDR_UPDATE_INFO.isVerifySign()) {
					@Override
					public void call(BaseResponse<BaseEntity> response) {
						super.call(response);
						if(response.isSuccessed()) {
							ToastUtils.showToast("更新成功");
							activity.setResult(Activity.RESULT_OK);
							activity.finish();
						}else {
							ToastUtils.showToast(response.message);
						}
					}
		}, new NetworkErrorAction<Throwable>());
	}
	
	/**
	 * Outcome of setDefaultAddress: onSuccess carries no data, and onFailure carries the server's
	 * message.
	 */
	public interface AddressCallback {
		void onSuccess();
		void onFailure(String error);
	}
}
