/*
 * Loads shop lists, a single shop's details and a shop's order comments for an activity, each
 * through one request to App with a response action and an error action. The shop list goes
 * through requestList and is typed as ShopEntity; the other loads go through request. loadShops is
 * a fixed-mold shortcut into loadShopsByMold. Network errors give the caller onFailure and a toast
 * with a no-network or server-timeout message, chosen by network availability at the time of the
 * error. Comment loads pass converted rows and a total count through the extended callback.
 */
package com.obdator.lexiu.goods.ui.order;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.entity.bean.CommentInfo;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.BaseListResponse;
import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.CommentListEntity;
import com.obdator.lexiu.goods.entity.ShopDetailEntity;
import com.obdator.lexiu.goods.entity.ShopEntity;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.utils.BeanConverter;
import com.obdator.lexiu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each load sends one request tied to the activity's task and reports back through a callback. A
 * response that is not successful shows its message as a toast and reaches the callback's
 * onFailure.
 */
public class ShopModel extends BasePresenter {

	/**
	 * Adds a comment-specific success method. A successful comment load calls only
	 * onCommentsLoaded and never onSuccess, so implementers receive their data there.
	 */
	public interface CommentListCallback extends ResultCallback {
		void onCommentsLoaded(ArrayList<CommentInfo> comments, int totalCount);
	}

	public ShopModel(BaseActivity activity) {
		super(activity);
	}

	public void loadShops(String custAddrId, ResultCallback<List<ShopEntity>> callback) {
		// Mold 1 is the default, so loadShops(id, cb) sends mold=1 and custAddrId=id.
		loadShopsByMold(custAddrId, 1, callback);
	}

	public void loadShopsByMold(
			String custAddrId, int mold, final ResultCallback<List<ShopEntity>> callback) {
		CommonRequest request = CommonRequest.create().addParam("mold", mold).addParam(
				"custAddrId", custAddrId);
		App.getInstance().requestList(activity.getTaskId(), RequestModuleEnum.USER_SHOP_GET_LIST
				.getModuleName(), request, ShopEntity.class,

		new TokenCheckAction(RequestModuleEnum.USER_SHOP_GET_LIST.isVerifySign()) {
			@Override
			public void call(Object o) {
				handleResponse((BaseListResponse) o);
			}

			public void handleResponse(BaseListResponse<ShopEntity> response) {
				// Base response handling runs before the success check on every response.
				super.call(response);
				if (response.isSuccessed()) {
					if (callback != null) {
						callback.onSuccess(response.getData());
					}

				} else {
					ToastUtils.showToast(response.message);
					if (callback != null) {
						callback.onFailure(response.message);
					}
				}
			}
		}, new rx.functions.Action1() {
			@Override
			public void call(Object o) {
				handleError((Throwable) o);
			}

			// This list load uses a plain rx Action1, so no base error handling runs. That differs
			// from loadShopDetail and loadOrderComments, whose NetworkErrorAction calls super
			// afterwards.
			public void handleError(Throwable e) {
				if (!App.getNetworkInfo().isAvailable) {
					if (callback != null) {
						callback.onFailure(activity.getResources().getString(R.string.toast_no_net));
					}
					ToastUtils.showToast(activity.getResources().getString(R.string.toast_no_net));
				} else {
					if (callback != null) {
						callback.onFailure(activity.getResources().getString(
								R.string.toast_server_tomeout));
					}
					ToastUtils.showToast(activity.getResources().getString(
							R.string.toast_server_tomeout));
				}

			}

		});
	}

	public void loadShopDetail(String shopUserId,
			final ResultCallback<ShopDetailEntity> callback) {
		// Unlike the list loads, the detail is fetched by shop user id alone and parsed as a
		// single ShopDetailEntity.
		CommonRequest request = CommonRequest.create().addParam("shopUserId", shopUserId);
		App.getInstance().request(activity.getTaskId(),
				RequestModuleEnum.USER_SHOP_DETAIL_GET_INFO.getModuleName(), request,
				ShopDetailEntity.class,

				new TokenCheckAction(RequestModuleEnum.USER_SHOP_DETAIL_GET_INFO.isVerifySign()) {
					@Override
					public void call(Object o) {
						handleResponse((BaseResponse) o);
					}

					public void handleResponse(BaseResponse<ShopDetailEntity> response) {
						super.call(response);
						if (response.isSuccessed()) {

							if (callback != null) {
								callback.onSuccess(response.getData());
							}
						} else {
							ToastUtils.showToast(response.message);
							if (callback != null) {
								callback.onFailure(response.message);
							}
						}
					}
				}, new NetworkErrorAction() {
					@Override
					public void call(Object o) {
						handleError((Throwable) o);
					}

					public void handleError(Throwable e) {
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

						// This runs after the callback and the toast, so the caller learns of the
						// failure before the base handling.
						super.call(e);

					}

				});
	}

	public void loadOrderComments(String shopUserId, int posStart, int count,
			final CommentListCallback callback) {
		// posStart and count are sent as given, with no range check, so the caller picks the
		// window; zero or negative values reach the server unchanged.
		CommonRequest request = CommonRequest.create().addParam("shopUserId", shopUserId)
				.addParam("posStart", posStart).addParam("count", count);
		App.getInstance().request(
				activity.getTaskId(),
				RequestModuleEnum.USER_SHOP_ORDER_COMMENT_LIST.getModuleName(),
				request,
				CommentListEntity.class,

				new TokenCheckAction(RequestModuleEnum.USER_SHOP_ORDER_COMMENT_LIST.isVerifySign()) {
					@Override
					public void call(Object o) {
						handleResponse((BaseResponse) o);
					}

					public void handleResponse(BaseResponse<CommentListEntity> response) {
						super.call(response);
						if (response.isSuccessed()) {

							// Unlike the onFailure calls, this one has no null check, so the
							// callback must be non-null and the response must carry data. Rows are
							// converted to CommentInfo, and total_count is passed alongside them.
							callback.onCommentsLoaded(
									BeanConverter.toCommentInfoList(response.getData().getRows()),
									response.getData().getTotal_count());

						} else {
							ToastUtils.showToast(response.message);
							if (callback != null) {
								callback.onFailure(response.message);
							}
						}
					}
				}, new NetworkErrorAction() {
					@Override
					public void call(Object o) {
						handleError((Throwable) o);
					}

					public void handleError(Throwable e) {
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
						// Base error handling runs last here too, after the caller has been told.
						super.call(e);
					}
				});

	}
}
