/*
 * Sends order-related requests and routes each reply to a matching pair of handler objects. Each
 * public method builds its parameters, then calls App.getInstance().request with the activity's
 * task id, a module name and flag from RequestModuleEnum, a response class, a success action and
 * an error action. Each action keeps this presenter so it can reach the listener and the
 * activity's progress dialog. Pre-pay results go to a per-call callback instead of the listener.
 */
package com.obdator.lexiu.ui.presenter;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.common.util.BitmapBase64Util;
import com.obdator.lexiu.common.util.LogUtil;
import com.obdator.lexiu.entity.bean.OrderInfo;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.FastOrderPrePayEntity;
import com.obdator.lexiu.entity.response.OrderEntity;
import com.obdator.lexiu.entity.response.OrderPayEntity;
import com.obdator.lexiu.entity.response.PhotoEntity;
import com.obdator.lexiu.ui.view.OrderListener;

import java.io.File;

/**
 * 订单
 *
 */
public class OrderPresenter extends BasePresenter {

    /**
     * Package-private so the action classes in this package can read it; it may be null, and every
     * action that uses it checks for null first.
     */
    OrderListener listener;

    public OrderPresenter(BaseActivity activity, OrderListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * The bitmap is encoded to base64 and sent as a data URI with a JPEG prefix under the key
     * base64Data. The layout travels with the success action, which tags it with the returned file
     * URL.
     */
    public void uploadBase64Photo(Bitmap photo, RelativeLayout layout) {
        String strBase64 = BitmapBase64Util.bitmapToBase64(photo);

        CommonRequest commonRequest = CommonRequest.create()
                .addParam("base64Data", "data:image/jpeg;base64," + strBase64);

        LogUtil.error("上传字符串：" + "data:image/jpeg;base64," + strBase64);

        // The same enum constant supplies both the module name and the isVerifySign flag handed to
        // the action, so switching modules means changing both uses.
        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_ORDER_PHOTO_64_CREATE_ACTION.getModuleName(), commonRequest, PhotoEntity.class
                , new Base64PhotoUploadAction(this, RequestModuleEnum.USER_ORDER_PHOTO_64_CREATE_ACTION.isVerifySign(), layout), new Base64PhotoUploadError(this));
    }

    public void uploadPhoto(File photoFile, RelativeLayout layout) {
        // Unlike the base64 path, the File itself is passed to request instead of a CommonRequest.
        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_ORDER_PHOTO_CREATE_ACTION.getModuleName(), photoFile, PhotoEntity.class
                , new PhotoUploadAction(this, RequestModuleEnum.USER_ORDER_PHOTO_CREATE_ACTION.isVerifySign(), layout), new PhotoUploadError(this));
    }

    /**
     * The orderType argument is sent under the key gradeCode, and the result reaches the caller
     * through callback, not through the listener.
     */
    public void fetchFastOrderPrePay(String orderType, int workerTypeId, ResultCallback<FastOrderPrePayEntity> callback) {
        CommonRequest commonRequest = CommonRequest.create()
                .addParam("gradeCode", orderType)
                .addParam("workerTypeId", workerTypeId);

        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_FAST_ORDER_GET_ACTION.getModuleName(), commonRequest, FastOrderPrePayEntity.class
                , new FastOrderPrePayAction(this, RequestModuleEnum.USER_FAST_ORDER_GET_ACTION.isVerifySign(), callback), new FastOrderPrePayError(this));
    }

    /**
     * Sends the OrderInfo fields under the server's keys, such as getOrderAddrId as custAddrId and
     * getOrderDesc as desc; the chosen worker is sent as workerUserId.
     */
    public void createOrder(OrderInfo orderInfo) {
        CommonRequest commonRequest = CommonRequest.create()
                .addParam("workerUserId", orderInfo.getWorkerUserId())
                .addParam("custAddrId", orderInfo.getOrderAddrId())
                .addParam("lng", orderInfo.getLng())
                .addParam("discountId", orderInfo.getDiscountId())
                .addParam("lat", orderInfo.getLat())
                .addParam("workerTypeId", orderInfo.getWorkerTypeId())
                .addParam("addr", orderInfo.getOrderAddr())
                .addParam("isInsurance", orderInfo.isInsurance())
                .addParam("desc", orderInfo.getOrderDesc())
                .addParam("photoUrls", orderInfo.getOrderPhotoUrls());

        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_ORDER_CREATE_ACTION.getModuleName(), commonRequest, OrderEntity.class
                , new OrderCreateAction(this, RequestModuleEnum.USER_ORDER_CREATE_ACTION.isVerifySign()), new OrderCreateError(this));
    }

    /**
     * Like createOrder but without workerUserId; it adds orderType, the grade code as
     * workerGradeCode and reservedTime as bespokeTime.
     */
    public void createFastOrder(OrderInfo orderInfo, int orderType, String gradeCode, long reservedTime) {
        CommonRequest commonRequest = CommonRequest.create()
                .addParam("custAddrId", orderInfo.getOrderAddrId())
                .addParam("lng", orderInfo.getLng())
                .addParam("discountId", orderInfo.getDiscountId())
                .addParam("lat", orderInfo.getLat())
                .addParam("workerTypeId", orderInfo.getWorkerTypeId())
                .addParam("addr", orderInfo.getOrderAddr())
                .addParam("isInsurance", orderInfo.isInsurance())
                .addParam("desc", orderInfo.getOrderDesc())
                .addParam("orderType", orderType)
                .addParam("workerGradeCode", gradeCode)
                .addParam("bespokeTime", reservedTime)
                .addParam("photoUrls", orderInfo.getOrderPhotoUrls());

        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_FAST_ORDER_CREATE_ACTION.getModuleName(), commonRequest, OrderEntity.class
                , new FastOrderCreateAction(this, RequestModuleEnum.USER_FAST_ORDER_CREATE_ACTION.isVerifySign()), new FastOrderCreateError(this));
    }

    /**
     * Only the order id is sent; the reply's OrderPayEntity reaches the listener through
     * OrderPayAction.
     */
    public void payOrder(String orderId) {
        CommonRequest commonRequest = CommonRequest.create()
                .addParam("orderId", orderId);

        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_ORDER_PAY_ACTION.getModuleName(), commonRequest, OrderPayEntity.class
                , new OrderPayAction(this, RequestModuleEnum.USER_ORDER_PAY_ACTION.isVerifySign()), new OrderPayError(this));
    }

}
