/*
 * Builds the shop-order requests for an activity and sends them through App.getInstance(). Each
 * public method fills a CommonRequest with its parameters, then calls request or requestList with
 * the activity's task id, a module name and verify-sign flag taken from the same RequestModuleEnum
 * constant, the entity class to decode, and a matching success and error action. Both actions of a
 * pair share the caller's callback, which they null-check, and they read the presenter's activity
 * for message strings. The class declares no fields of its own, so nothing carries over from one
 * call to the next.
 */
package com.obdator.lexiu.goods.ui.order;

import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.common.util.StringUtils;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.BaseEntity;
import com.obdator.lexiu.entity.response.OrderPayEntity;
import com.obdator.lexiu.goods.entity.ShopOrderCreateEntity;
import com.obdator.lexiu.goods.entity.ShopOrderEntity;
import com.obdator.lexiu.goods.entity.ShopOrderListEntity;
import com.obdator.lexiu.goods.entity.ShopResponseEntity;
import com.obdator.lexiu.goods.entity.bean.ShopOrderInfo;
import com.obdator.lexiu.ui.presenter.BasePresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ShopOrderPresenter extends BasePresenter {

    public ShopOrderPresenter(BaseActivity activity) {
        super(activity);
    }

    /**
     * 提交商品订单
     */
    public void createOrder(ShopOrderInfo orderInfo, ResultCallback<ShopOrderCreateEntity> callback) {

        // Declared outside the try block so that the request call after the catch can still use
        // it.
        CommonRequest request = null;
        try {
            // The product list is turned into JSON by the app's Gson instance and then URL-encoded
            // as UTF-8, so the goodsProperty value holds no raw JSON punctuation such as quotes or
            // braces.
            request = CommonRequest.create().addParam("goodsProperty", URLEncoder.encode(App.getInstance().getGson().toJson(orderInfo.getProductList()), "utf-8"))
                    .addParam("rmk", orderInfo.getRemark())
                    .addParam("mold", 1)
                    .addParam("timeReq", orderInfo.getLeftTime() + "")
                    .addParam("goodsImg", StringUtils.join(orderInfo.getOrderImgs(), ","))
                    .addParam("custAddrId", orderInfo.getCustAddrId());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // CreateOrderSuccess and CreateOrderError both receive the same callback, so the caller
        // hears both server-reported failures and network errors through onFailure.
        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_SHOP_SAVE_ORDER_INFO.getModuleName(), request,
                ShopOrderCreateEntity.class,
                new CreateOrderSuccess(this, RequestModuleEnum.USER_SHOP_SAVE_ORDER_INFO.isVerifySign(), callback),
                new CreateOrderError(this, callback));
    }

    /**
     * 获取订单列表
     */
    public void getOrderList(int start, int count, int mold, ListCallback<ArrayList<ShopOrderEntity>> listCallback) {
        // start goes out under the key posStart, while mold and count keep their names; the three
        // parameters are passed through unchanged.
        CommonRequest request = CommonRequest.create()
                .addParam("posStart", start)
                .addParam("mold", mold)
                .addParam("count", count);

        // The reply is decoded as ShopOrderListEntity, and OrderListSuccess passes its rows and
        // total_count to ListCallback.onResult rather than to a ResultCallback.
        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_SHOP_ORDER_GET_LIST.getModuleName(), request,
                ShopOrderListEntity.class,
                new OrderListSuccess(this, RequestModuleEnum.USER_SHOP_ORDER_GET_LIST.isVerifySign(), listCallback),
                new OrderListError(this, listCallback));
    }

    /**
     * 获取回复列表
     */
    public void getResponseList(String shopOrderId, int mold, ResultCallback<ArrayList<ShopResponseEntity>> callback) {
        CommonRequest request = CommonRequest.create()
                .addParam("mold", mold)
                .addParam("shopOrderId", shopOrderId);

        // This method uses requestList rather than request, so the reply comes back as a
        // BaseListResponse of ShopResponseEntity and the callback receives the whole list.
        App.getInstance().requestList(activity.getTaskId(), RequestModuleEnum.USER_SHOP_RESPONSE_GET_LIST.getModuleName(), request,
                ShopResponseEntity.class,
                new ResponseListSuccess(this, RequestModuleEnum.USER_SHOP_RESPONSE_GET_LIST.isVerifySign(), callback),
                new ResponseListError(this, callback));
    }

    /**
     * 获取回复详情
     */
    public void getResponseDetail(String responseId, ResultCallback<ShopResponseEntity> callback) {
        // The responseId is sent under the key shopQuoId, the same key that payOrder uses.
        CommonRequest request = CommonRequest.create()
                .addParam("shopQuoId", responseId);

        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_SHOP_RESPONSE_DETAIL_GET_INFO.getModuleName(), request,
                ShopResponseEntity.class,
                new ResponseDetailSuccess(this, RequestModuleEnum.USER_SHOP_RESPONSE_DETAIL_GET_INFO.isVerifySign(), callback),
                new ResponseDetailError(this, callback));
    }

    /**
     * 获取订单详情
     */
    public void getOrderDetail(String orderId, ResultCallback<ShopOrderEntity> callback) {
        // mold is fixed at 1 here, just as it is in createOrder.
        CommonRequest request = CommonRequest.create()
                .addParam("mold", 1)
                .addParam("shopOrderId", orderId);

        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_SHOP_ORDER_DETAIL_GET_INFO.getModuleName(), request,
                ShopOrderEntity.class,
                new OrderDetailSuccess(this, RequestModuleEnum.USER_SHOP_ORDER_DETAIL_GET_INFO.isVerifySign(), callback),
                new OrderDetailError(this, callback));
    }


    /**
     * 发起订单支付
     */
    public void payOrder(String responseId, String discountId, ResultCallback<OrderPayEntity> callback) {
        // discountId is added as given, and responseId again travels under the key shopQuoId.
        CommonRequest request = CommonRequest.create()
                .addParam("discountId", discountId)
                .addParam("shopQuoId", responseId);

        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_SHOP_ORDER_PAY_ACTION.getModuleName(), request,
                OrderPayEntity.class,
                new PayActionSuccess(this, RequestModuleEnum.USER_SHOP_ORDER_PAY_ACTION.isVerifySign(), callback),
                new PayActionError(this, callback));
    }


    /**
     * 确认收货
     */
    public void confirmOrderReceived(String orderId, ResultCallback<Boolean> callback) {
        CommonRequest request = CommonRequest.create()
                .addParam("shopOrderId", orderId);

        // BaseEntity is decoded only to read the reply status, and on success AchieveSuccess
        // reports true instead of any reply data.
        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_SHOP_ORDER_ACHIVEE_ACTION.getModuleName(), request,
                BaseEntity.class,
                new AchieveSuccess(this, RequestModuleEnum.USER_SHOP_ORDER_ACHIVEE_ACTION.isVerifySign(), callback),
                new AchieveError(this, callback));
    }

    /**
     * 提交评论
     */
    public void submitComment(String orderId, float score, int type, String content, ResultCallback<Boolean> callback) {
        // The keys are sent exactly as written, including the capitalised CommentContext, and
        // score goes out as a float.
        CommonRequest request = CommonRequest.create()
                .addParam("shopOrderId", orderId)
                .addParam("commentScore", score)
                .addParam("CommentContext", content)
                .addParam("commentType", type);

        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_SHOP_ORDER_COMMENT_ACTION.getModuleName(), request,
                BaseEntity.class,
                new CommentSuccess(this, RequestModuleEnum.USER_SHOP_ORDER_COMMENT_ACTION.isVerifySign(), callback),
                new CommentError(this, callback));
    }

    /**
     * It extends the raw ResultCallback, so list callers still get onFailure from both actions,
     * while their results arrive through onResult as the data plus a count.
     */
    public interface ListCallback<T> extends ResultCallback {
        void onResult(T data, int count);
    }
}
