/*
 * Requests shop data for an activity: the nearest service point for a customer address, and the
 * product category list. Each load tags its request with the activity's task id and hands App two
 * actions, one for the parsed response and one for a thrown error. Nearest-point results go to a
 * per-call callback, while categories go to the ShopProductView held in a field. Both error paths
 * choose between a no-network and a server-timeout message by reading network availability when
 * the error arrives.
 */
package com.obdator.lexiu.goods.ui.order;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.BaseListResponse;
import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.goods.entity.ProductCategoryEntity;
import com.obdator.lexiu.goods.entity.ShopNumEntity;
import com.obdator.lexiu.ui.view.ShopProductView;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.utils.ToastUtils;

public class ShopCategoryModel extends BasePresenter {
	/**
	 * Stays null when the one-argument constructor is used, in which case loaded categories are
	 * not shown, while the toasts still appear.
	 */
	ShopProductView view;

	public ShopCategoryModel(BaseActivity activity, ShopProductView theView) {
		super(activity);

		view = theView;
	}
	
	public ShopCategoryModel(BaseActivity activity) {
		super(activity);
	}

	/**
	 * 获取最近的服务点
	 * 
	 * @param custAddrId
	 * @param callback
	 */
	public void loadNearShopNum(String custAddrId, final ResultCallback<ShopNumEntity> callback) {
		// The mold parameter is fixed at 1 here, the same value ShopModel.loadShops sends.
		CommonRequest request = CommonRequest.create().addParam("mold", 1).addParam("custAddrId",
				custAddrId);
		App.getInstance().request(activity.getTaskId(),
				RequestModuleEnum.USER_SHOP_NEAR_NUM_INFO.getModuleName(), request,
				ShopNumEntity.class,

				new TokenCheckAction(RequestModuleEnum.USER_SHOP_NEAR_NUM_INFO.isVerifySign()) {
					@Override
					public void call(Object o) {
						handleResponse((BaseResponse) o);
					}

					public void handleResponse(BaseResponse<ShopNumEntity> response) {
						// The base action handles the response first. Only a successful response
						// then reaches the callback, and an unsuccessful one ends here with no
						// toast and no onFailure.
						super.call(response);
						if (response.isSuccessed()) {

							if (callback != null) {
								callback.onSuccess(response.getData());
							}
						}
					}
				}, new NetworkErrorAction() {
					@Override
					public void call(Object o) {
						handleError((Throwable) o);
					}

					public void handleError(Throwable e) {
						// Availability is read when the error arrives, so a lost connection yields
						// the no-net text, and any other failure, whatever its cause, is reported
						// as a server timeout. The callback and the toast get the same string.
						if (!App.getNetworkInfo().isAvailable) {
							if (callback != null) {
								callback.onFailure(activity.getResources().getString(
										R.string.toast_no_net));
							}
							ToastUtils.showToast(activity.getResources().getString(
									R.string.toast_no_net));
						} else {
							if (callback != null) {
								callback.onFailure(activity.getResources().getString(
										R.string.toast_server_tomeout));
							}
							ToastUtils.showToast(activity.getResources().getString(
									R.string.toast_server_tomeout));
						}
						super.call(e);

					}

				});
	}

	/**
	 * 加载商品分类
	 */
	public void loadProductCategories() {
		// No parameters are sent, and the request goes through requestList.
		CommonRequest request = CommonRequest.create();
		App.getInstance().requestList(activity.getTaskId(),
				RequestModuleEnum.USER_SHOP_PRODUCT_LIST.getModuleName(),
				request,
				ProductCategoryEntity.class,
				
				new TokenCheckAction(RequestModuleEnum.USER_SHOP_PRODUCT_LIST.isVerifySign()) {
					@Override
					public void call(Object o) {
						handleResponse((BaseListResponse) o);
					}

					public void handleResponse(BaseListResponse<ProductCategoryEntity> response) {
						super.call(response);
						if (response.isSuccessed()) {
							if (view != null) {
								view.showCategories(response.getData());
							}
						} else {
							// A failed response shows the server's message but leaves the view
							// untouched.
							ToastUtils.showToast(response.message);
						}
					}
				}, new rx.functions.Action1() {
					@Override
					public void call(Object o) {
						handleError((Throwable) o);
					}

					// This is a plain rx Action1 rather than a NetworkErrorAction, so unlike
					// loadNearShopNum no base handling runs after the message is shown.
					public void handleError(Throwable e) {
						if (!App.getNetworkInfo().isAvailable) {
							if (view != null) {
								view.showError(activity.getResources().getString(R.string.toast_no_net));
							}
							ToastUtils.showToast(activity.getResources().getString(R.string.toast_no_net));
						} else {
							if (view != null) {
								view.showError(activity.getResources().getString(
										R.string.toast_server_tomeout));
							}
							ToastUtils.showToast(activity.getResources().getString(
									R.string.toast_server_tomeout));
						}
					}

				});
	}



}
