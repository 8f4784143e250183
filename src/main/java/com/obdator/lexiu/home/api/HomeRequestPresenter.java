/*
 * Home-screen network calls for menus, orders, service responses, payment and comments, each
 * reporting back through a caller-supplied ResultCallback. Every public method builds a
 * CommonRequest from its arguments plus any fixed values. It submits the request through
 * App.getInstance().request or requestList, tagged with the activity's task id and a
 * RequestModuleEnum module name, and pairs it with one success and one error inner class. Success
 * classes pass the module's isVerifySign flag to TokenCheckAction and run its call first, then
 * either forward the data or toast the server message. Error classes follow one of two patterns:
 * the menu list, cancel and menu property calls forward the throwable's message and then defer to
 * NetworkErrorAction. The other seven pick a fixed string from network availability and show it
 * themselves.
 */
package com.obdator.lexiu.home.api;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.BaseEntity;
import com.obdator.lexiu.entity.response.BaseListResponse;
import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.OrderPayEntity;
import com.obdator.lexiu.entity.response.home.HomeMenuEntity;
import com.obdator.lexiu.goods.entity.ShopNumEntity;
import com.obdator.lexiu.home.entity.HomeCreateOrderEntity;
import com.obdator.lexiu.home.entity.HomeMenuPropertyEntity;
import com.obdator.lexiu.home.entity.HomeOrderEntity;
import com.obdator.lexiu.home.entity.HomeOrderInfo;
import com.obdator.lexiu.home.entity.HomeResponseEntity;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own beyond what BasePresenter provides; the callback objects are created
 * fresh for every request and keep only the caller's ResultCallback.
 */
public class HomeRequestPresenter extends BasePresenter {

    /**
     * The activity handed to the base is read later by every request method (getTaskId) and by
     * seven of the error classes (getResources), so it has to be usable for as long as responses
     * can still arrive.
     */
    public HomeRequestPresenter(BaseActivity activity) {
        super(activity);
    }

    /***
     * 主界面菜单获取列表数据
     */
    public void getMenuList(int goodsDirecId, final ResultCallback<List<HomeMenuEntity>> callback){
        // goodsDirecId is sent as an int parameter named goodsDirecId; no other fixed parameters
        // are added for this call.
        CommonRequest commonRequest = CommonRequest.create()
                .addParam("goodsDirecId", goodsDirecId);
        // List endpoints go through requestList with the element class, so the success
        // callback receives a BaseListResponse rather than a BaseResponse.
        App.getInstance().requestList(activity.getTaskId(), RequestModuleEnum.USER_HOME_MENU_GET_LIST.getModuleName(),
                commonRequest, HomeMenuEntity.class,
                new MenuListSuccessCallback(this, RequestModuleEnum.USER_HOME_MENU_GET_LIST.isVerifySign(),callback),
                new MenuListErrorCallback(this, callback));
    }

    /**
     * Non-static inner class, so it can reach the enclosing presenter's fields; the token-check
     * flag comes from USER_HOME_MENU_GET_LIST.isVerifySign() at the time the request is made.
     */
    class MenuListSuccessCallback extends TokenCheckAction<BaseListResponse<HomeMenuEntity>>{

        /**
         * May be null; every use below checks for null first, so a request can be fired with no
         * listener and still run the toast on a server-side failure.
         */
        ResultCallback callback;
        public MenuListSuccessCallback(BasePresenter presenter,boolean needCheckToken, ResultCallback callback) {
            super(needCheckToken);
            this.callback = callback;
        }

        @Override
        public void call(BaseListResponse<HomeMenuEntity> response) {
            // The inherited step runs before isSuccessed is read, so it sees every response,
            // including ones the server marks as failed.
            super.call(response);
            // When the server reports failure, only a toast is shown; the caller's callback
            // receives neither onSuccess nor onFailure for that response.
            if(response.isSuccessed()){
                if(callback != null)
                    callback.onSuccess(response.data);
            }
            else{
                ToastUtils.showToast(response.message);
            }
        }
    }

    /**
     * Error path for getMenuList; it forwards the raw throwable text rather than choosing one of
     * the string resources.
     */
    class MenuListErrorCallback extends NetworkErrorAction<Throwable>{
        ResultCallback callback;
        public MenuListErrorCallback(BasePresenter presenter, ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void call(Throwable throwable) {
            // getLocalizedMessage can return null for a throwable built without a message, so
            // onFailure may receive null; the caller is notified before the base handling runs.
            if(callback != null)
                callback.onFailure(throwable.getLocalizedMessage());
            super.call(throwable);
        }
    }

    /***
     * 用户可用取消的订单
     * @param shopOrderId
     * @param callback
     */
    public void cancelOrder(String shopOrderId,final ResultCallback<Boolean> callback){
        // Only the order id is sent; BaseEntity is passed as the response class because the result
        // carries no payload the caller uses.
        CommonRequest commonRequest = CommonRequest.create()
                .addParam("shopOrderId", shopOrderId);
        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_HOME_ORDER_CANCEL_ACTION.getModuleName(),
                commonRequest, BaseEntity.class,
                new CancelOrderSuccessCallback(this, RequestModuleEnum.USER_HOME_ORDER_CANCEL_ACTION.isVerifySign(),callback),
                new CancelOrderErrorCallback(this, callback));
    }

    /**
     * Success path for cancelOrder, with the token-check flag taken from
     * USER_HOME_ORDER_CANCEL_ACTION.
     */
    class CancelOrderSuccessCallback extends TokenCheckAction<BaseResponse<BaseEntity>>{

        ResultCallback callback;
        public CancelOrderSuccessCallback(BasePresenter presenter,boolean needCheckToken, ResultCallback callback) {
            super(needCheckToken);
            this.callback = callback;
        }

        @Override
        public void call(BaseResponse<BaseEntity> response) {
            super.call(response);
            // A successful cancel is reported as the constant true; any data in the response body
            // is ignored.
            if(response.isSuccessed()){
                if(callback != null)
                    callback.onSuccess(true);
            }
            else{
                ToastUtils.showToast(response.message);
            }
        }
    }

    /**
     * Same shape as MenuListErrorCallback: the throwable's localized message goes to onFailure,
     * then NetworkErrorAction.call runs.
     */
    class CancelOrderErrorCallback extends NetworkErrorAction<Throwable>{
        ResultCallback callback;
        public CancelOrderErrorCallback(BasePresenter presenter, ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void call(Throwable throwable) {
            if(callback != null)
                callback.onFailure(throwable.getLocalizedMessage());
            super.call(throwable);
        }
    }

    /***
     * 首页菜单下单属性获取
     */
    public void getMenuProperty(int goodsDirecId, final ResultCallback<HomeMenuPropertyEntity> callback){
        // Uses request rather than requestList because one HomeMenuPropertyEntity comes back for
        // the given goodsDirecId, not a list.
        CommonRequest commonRequest = CommonRequest.create()
                .addParam("goodsDirecId", goodsDirecId);
        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_HOME_MENU_GET_INFO.getModuleName(),
                commonRequest, HomeMenuPropertyEntity.class,
                new MenuPropertySuccessCallback(this, RequestModuleEnum.USER_HOME_MENU_GET_INFO.isVerifySign(),callback),
                new MenuPropertyErrorCallback(this, callback));
    }

    /**
     * Hands the caller the single property entity via the public data field on success and toasts
     * the server message otherwise.
     */
    class MenuPropertySuccessCallback extends TokenCheckAction<BaseResponse<HomeMenuPropertyEntity>>{
        ResultCallback callback;
        public MenuPropertySuccessCallback(BasePresenter presenter,boolean needCheckToken, ResultCallback callback) {
            super(needCheckToken);
            this.callback = callback;
        }

        @Override
        public void call(BaseResponse<HomeMenuPropertyEntity> response) {
            super.call(response);
            if(response.isSuccessed()){
                if(callback != null)
                    callback.onSuccess(response.data);
            }
            else{
                ToastUtils.showToast(response.message);
            }
        }
    }

    /**
     * Error path for getMenuProperty; it is the third and last class here that forwards the
     * throwable text and then calls the base handler.
     */
    class MenuPropertyErrorCallback extends NetworkErrorAction<Throwable>{
        ResultCallback callback;
        public MenuPropertyErrorCallback(BasePresenter presenter, ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void call(Throwable throwable) {
            // The caller hears about the failure first, then super.call runs with the same
            // throwable.
            if(callback != null)
                callback.onFailure(throwable.getLocalizedMessage());
            super.call(throwable);
        }
    }

    /***
     * 获取附近的服务号码
     */
    public void getNearShopNum(String custAddrId, final ResultCallback callback ){
        // mold is always sent as the int 2 here, alongside the address id passed in by the caller.
        CommonRequest commonRequest = CommonRequest.create()
                .addParam("mold",2)
                .addParam("custAddrId", custAddrId);
        // The ResultCallback is raw at this method, so whatever reaches onSuccess is a
        // ShopNumEntity, but the compiler does not check the caller's expected type.
        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_SHOP_NEAR_NUM_INFO.getModuleName(),
                commonRequest, ShopNumEntity.class,
                new NearShopNumSuccessCallback(this, RequestModuleEnum.USER_SHOP_NEAR_NUM_INFO.isVerifySign(),callback),
                new NearShopNumErrorCallback(this, callback));
    }

    /**
     * Success path for getNearShopNum, using the token-check flag of USER_SHOP_NEAR_NUM_INFO.
     */
    class NearShopNumSuccessCallback extends TokenCheckAction<BaseResponse<ShopNumEntity>>{
        ResultCallback callback;
        public NearShopNumSuccessCallback(BasePresenter presenter,boolean needCheckToken, ResultCallback callback) {
            super(needCheckToken);
            this.callback = callback;
        }

        @Override
        public void call(BaseResponse<ShopNumEntity> response) {
            super.call(response);
            // Unlike the other success classes, there is no else branch: an unsuccessful response
            // ends here after the inherited step, with no toast and no callback.
            if(response.isSuccessed()){
                if(callback != null)
                    callback.onSuccess(response.getData());
            }
        }
    }

    /**
     * Error path for getNearShopNum; its override does not call super.call, so
     * NetworkErrorAction's own handling is not reached from here.
     */
    class NearShopNumErrorCallback extends NetworkErrorAction<Throwable>{
        ResultCallback callback;
        public NearShopNumErrorCallback(BasePresenter presenter, ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void call(Throwable throwable) {
            // The text is chosen from the network state when the error arrives, not from the
            // throwable. No network gives toast_no_net, and anything else, including non-timeout
            // errors, gives toast_server_tomeout. The same text goes to onFailure and to one toast.
            if(!App.getNetworkInfo().isAvailable){
                // When no network is available, the callback is still null-checked, but the toast
                // below is shown whether or not a listener exists.
                if(callback!=null){
                    callback.onFailure(activity.getResources().getString(R.string.toast_no_net));
                }
                ToastUtils.showToast(activity.getResources().getString(R.string.toast_no_net));
            }
            else{
                if(callback != null)
                    callback.onFailure(activity.getResources().getString(R.string.toast_server_tomeout));
                ToastUtils.showToast(activity.getResources().getString(R.string.toast_server_tomeout));
            }
        }
    }

    /***
     * 服务响应流程
     */
    public void getResponseList(String shopOrderId, int mold, final ResultCallback<ArrayList<HomeResponseEntity>> callback){
        // The only request here where mold comes from the caller instead of being fixed at 2; the
        // list is delivered typed as ArrayList of HomeResponseEntity.
        CommonRequest commonRequest = CommonRequest.create()
                .addParam("mold", mold)
                .addParam("shopOrderId", shopOrderId);
        // Goes through requestList with HomeResponseEntity.class, so the success class below
        // receives a BaseListResponse.
        App.getInstance().requestList(activity.getTaskId(), RequestModuleEnum.USER_SHOP_RESPONSE_GET_LIST.getModuleName(),
                commonRequest, HomeResponseEntity.class,
                new ResponseListSuccessCallback(this, RequestModuleEnum.USER_SHOP_RESPONSE_GET_LIST.isVerifySign(),callback),
                new ResponseListErrorCallback(this, callback));
    }

    /**
     * Forwards response.getData() on success; on a failed response, it toasts the server message
     * and leaves the caller without a callback.
     */
    class ResponseListSuccessCallback extends TokenCheckAction<BaseListResponse<HomeResponseEntity>>{
        ResultCallback callback;
        public ResponseListSuccessCallback(BasePresenter presenter,boolean needCheckToken, ResultCallback callback) {
            super(needCheckToken);
            this.callback = callback;
        }

        @Override
        public void call(BaseListResponse<HomeResponseEntity> response) {
            super.call(response);
            if(response.isSuccessed()){
                if(callback != null)
                    callback.onSuccess(response.getData());
            }
            else{
                ToastUtils.showToast(response.message);
            }
        }
    }

    /**
     * Same network-availability choice as NearShopNumErrorCallback; the throwable itself is never
     * read, so its type and message do not affect what the user sees.
     */
    class ResponseListErrorCallback extends NetworkErrorAction<Throwable>{
        ResultCallback callback;
        public ResponseListErrorCallback(BasePresenter presenter, ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void call(Throwable throwable) {
            // For example, a parse error while the device is online still produces
            // toast_server_tomeout, because only isAvailable is consulted.
            if(!App.getNetworkInfo().isAvailable){
                if(callback!=null){
                    callback.onFailure(activity.getResources().getString(R.string.toast_no_net));
                }
                ToastUtils.showToast(activity.getResources().getString(R.string.toast_no_net));
            }
            else{
                if(callback != null)
                    callback.onFailure(activity.getResources().getString(R.string.toast_server_tomeout));
                ToastUtils.showToast(activity.getResources().getString(R.string.toast_server_tomeout));
            }
        }
    }

    /***
     * 提交订单
     */
    public void createOrder(HomeOrderInfo info, final ResultCallback<HomeCreateOrderEntity> callback){
        // Declared outside the try so the request call below can see it; it is assigned only if
        // the whole builder chain completes.
        CommonRequest commonRequest=null;
        try {
            commonRequest = CommonRequest.create()
                    .addParam("mold",2)
                    .addParam("goodsProperty", URLEncoder.encode(App.getInstance().getGson().toJson(info.getProductList()),"utf-8"))
                    .addParam("rmk", info.getRemark())
                    .addParam("goodsImg","")
                    .addParam("startTime", info.getStartTime()+"")
                    .addParam("custAddrId", info.getCustAddrId());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The new order's details come back as a HomeCreateOrderEntity, which the success class
        // passes to the caller.
        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_SHOP_SAVE_ORDER_INFO.getModuleName(),
                commonRequest, HomeCreateOrderEntity.class,
                new CreateOrderSuccessCallback(this, RequestModuleEnum.USER_SHOP_SAVE_ORDER_INFO.isVerifySign(),callback),
                new CreateOrderErrorCallback(this, callback));
    }

    /**
     * Success path for createOrder, using the token-check flag of USER_SHOP_SAVE_ORDER_INFO.
     */
    class CreateOrderSuccessCallback extends TokenCheckAction<BaseResponse<HomeCreateOrderEntity>>{

        ResultCallback callback;
        public CreateOrderSuccessCallback(BasePresenter presenter,boolean needCheckToken, ResultCallback callback) {
            super(needCheckToken);
            this.callback = callback;
        }

        @Override
        public void call(BaseResponse<HomeCreateOrderEntity> response) {
            super.call(response);
            // Only an isSuccessed response reaches the caller; otherwise the server's message is
            // toasted.
            if(response.isSuccessed()){
                if(callback != null)
                    callback.onSuccess(response.getData());
            }
            else{
                ToastUtils.showToast(response.message);
            }
        }
    }

    /**
     * Picks between toast_no_net and toast_server_tomeout from network state at arrival time,
     * sends that text to onFailure and shows it once as a toast.
     */
    class CreateOrderErrorCallback extends NetworkErrorAction<Throwable>{
        ResultCallback callback;
        public CreateOrderErrorCallback(BasePresenter presenter, ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void call(Throwable throwable) {
            if(!App.getNetworkInfo().isAvailable){
                if(callback!=null){
                    callback.onFailure(activity.getResources().getString(R.string.toast_no_net));
                }
                ToastUtils.showToast(activity.getResources().getString(R.string.toast_no_net));
            }
            else{
                if(callback != null)
                    callback.onFailure(activity.getResources().getString(R.string.toast_server_tomeout));
                ToastUtils.showToast(activity.getResources().getString(R.string.toast_server_tomeout));
            }
        }
    }

    /***
     * 订单支付
     * @param shopQuoId
     * @param discountId
     */
    public void payOrder(String shopQuoId,String discountId, final ResultCallback<OrderPayEntity> callback){
        // Both ids are passed through as strings without checks, discountId first; the server's
        // reply is parsed into an OrderPayEntity for the caller.
        CommonRequest commonRequest = CommonRequest.create()
                .addParam("discountId", discountId)
                .addParam("shopQuoId", shopQuoId);
        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_SHOP_ORDER_PAY_ACTION.getModuleName(),
                commonRequest, OrderPayEntity.class,
                new PayOrderSuccessCallback(this, RequestModuleEnum.USER_SHOP_ORDER_PAY_ACTION.isVerifySign(),callback),
                new PayOrderErrorCallback(this, callback));
    }

    /**
     * Success path for payOrder; the payment data from getData goes to onSuccess, and a failed
     * response is shown only as a toast.
     */
    class PayOrderSuccessCallback extends TokenCheckAction<BaseResponse<OrderPayEntity>>{
        ResultCallback callback;
        public PayOrderSuccessCallback(BasePresenter presenter,boolean needCheckToken, ResultCallback callback) {
            super(needCheckToken);
            this.callback = callback;
        }

        @Override
        public void call(BaseResponse<OrderPayEntity> response) {
            super.call(response);
            if(response.isSuccessed()){
                if(callback != null)
                    callback.onSuccess(response.getData());
            }
            else{
                ToastUtils.showToast(response.message);
            }
        }
    }

    /**
     * Error path for payOrder, using the same two-string choice; super.call is not invoked.
     */
    class PayOrderErrorCallback extends NetworkErrorAction<Throwable>{
        ResultCallback callback;
        public PayOrderErrorCallback(BasePresenter presenter, ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void call(Throwable throwable) {
            // The availability flag is read fresh from App.getNetworkInfo() each time an error
            // arrives, not cached when the request was sent.
            if(!App.getNetworkInfo().isAvailable){
                if(callback!=null){
                    callback.onFailure(activity.getResources().getString(R.string.toast_no_net));
                }
                ToastUtils.showToast(activity.getResources().getString(R.string.toast_no_net));
            }
            else{
                if(callback != null)
                    callback.onFailure(activity.getResources().getString(R.string.toast_server_tomeout));
                ToastUtils.showToast(activity.getResources().getString(R.string.toast_server_tomeout));
            }
        }
    }

    /***
     * 服务响应详情获取
     * @param shopQuoId
     * @param callback
     */
    public void getResponseDetail(String shopQuoId, final ResultCallback<HomeResponseEntity> callback){
        // mold is fixed at 2 and the response is keyed by shopQuoId, the same id payOrder sends,
        // rather than by the order id.
        CommonRequest commonRequest = CommonRequest.create()
                .addParam("mold", 2)
                .addParam("shopQuoId", shopQuoId);
        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_SHOP_RESPONSE_DETAIL_GET_INFO.getModuleName(),
                commonRequest, HomeResponseEntity.class,
                new ResponseDetailSuccessCallback(this, RequestModuleEnum.USER_SHOP_RESPONSE_DETAIL_GET_INFO.isVerifySign(),callback),
                new ResponseDetailErrorCallback(this, callback));
    }

    /**
     * Success path for getResponseDetail; it delivers a single HomeResponseEntity, the same type
     * used for each element of getResponseList.
     */
    class ResponseDetailSuccessCallback extends TokenCheckAction<BaseResponse<HomeResponseEntity>>{
        ResultCallback callback;
        public ResponseDetailSuccessCallback(BasePresenter presenter,boolean needCheckToken, ResultCallback callback) {
            super(needCheckToken);
            this.callback = callback;
        }

        @Override
        public void call(BaseResponse<HomeResponseEntity> response) {
            super.call(response);
            if(response.isSuccessed()){
                if(callback != null)
                    callback.onSuccess(response.getData());
            }
            else{
                ToastUtils.showToast(response.message);
            }
        }
    }

    /**
     * Error path for getResponseDetail, using the same network-state choice and single toast as
     * the other later error classes.
     */
    class ResponseDetailErrorCallback extends NetworkErrorAction<Throwable>{
        ResultCallback callback;
        public ResponseDetailErrorCallback(BasePresenter presenter, ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void call(Throwable throwable) {
            if(!App.getNetworkInfo().isAvailable){
                if(callback!=null){
                    callback.onFailure(activity.getResources().getString(R.string.toast_no_net));
                }
                ToastUtils.showToast(activity.getResources().getString(R.string.toast_no_net));
            }
            else{
                if(callback != null)
                    callback.onFailure(activity.getResources().getString(R.string.toast_server_tomeout));
                ToastUtils.showToast(activity.getResources().getString(R.string.toast_server_tomeout));
            }
        }
    }

    /***
     * 订单详情获取
     * @param shopOrderId
     */
    public void getOrderDetail(String shopOrderId, final ResultCallback<HomeOrderEntity> callback){
        // Order details are requested by shopOrderId with mold fixed at 2 and come back as a
        // HomeOrderEntity.
        CommonRequest commonRequest = CommonRequest.create()
                .addParam("mold", 2)
                .addParam("shopOrderId", shopOrderId);
        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_SHOP_ORDER_DETAIL_GET_INFO.getModuleName(),
                commonRequest, HomeOrderEntity.class,
                new OrderDetailSuccessCallback(this, RequestModuleEnum.USER_SHOP_ORDER_DETAIL_GET_INFO.isVerifySign(),callback),
                new OrderDetailErrorCallback(this, callback));
    }

    /**
     * Success path for getOrderDetail; it forwards getData on success and otherwise toasts the
     * server message.
     */
    class OrderDetailSuccessCallback extends TokenCheckAction<BaseResponse<HomeOrderEntity>>{
        ResultCallback callback;
        public OrderDetailSuccessCallback(BasePresenter presenter,boolean needCheckToken, ResultCallback callback) {
            super(needCheckToken);
            this.callback = callback;
        }

        @Override
        public void call(BaseResponse<HomeOrderEntity> response) {
            super.call(response);
            if(response.isSuccessed()){
                if(callback != null)
                    callback.onSuccess(response.getData());
            }
            else{
                ToastUtils.showToast(response.message);
            }
        }
    }

    /**
     * Error path for getOrderDetail; the caller's onFailure gets one of the two resource strings,
     * never the throwable's own text.
     */
    class OrderDetailErrorCallback extends NetworkErrorAction<Throwable>{
        ResultCallback callback;
        public OrderDetailErrorCallback(BasePresenter presenter, ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void call(Throwable throwable) {
            if(!App.getNetworkInfo().isAvailable){
                if(callback!=null){
                    callback.onFailure(activity.getResources().getString(R.string.toast_no_net));
                }
                ToastUtils.showToast(activity.getResources().getString(R.string.toast_no_net));
            }
            else{
                if(callback != null)
                    callback.onFailure(activity.getResources().getString(R.string.toast_server_tomeout));
                ToastUtils.showToast(activity.getResources().getString(R.string.toast_server_tomeout));
            }
        }
    }

    /***
     * 服务评论
     */
    public void commentOrder(String shopOrderId,float score,int commentType,String commentContext, final ResultCallback<Boolean> callback){
        // Parameter keys go out exactly as written, including the capitalised CommentContext, so
        // changing any key's spelling or case changes what the server receives. score is sent as a
        // float and commentType as an int.
        CommonRequest commonRequest = CommonRequest.create()
                .addParam("mold", 2)
                .addParam("shopOrderId", shopOrderId)
                .addParam("commentScore", score)
                .addParam("CommentContext", commentContext)
                .addParam("commentType", commentType);
        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_SHOP_ORDER_COMMENT_ACTION.getModuleName(),
                commonRequest, BaseEntity.class,
                new CommentOrderSuccessCallback(this, RequestModuleEnum.USER_SHOP_ORDER_COMMENT_ACTION.isVerifySign(),callback),
                new CommentOrderErrorCallback(this, callback));
    }


    /**
     * Success path for commentOrder, with the token-check flag taken from
     * USER_SHOP_ORDER_COMMENT_ACTION.
     */
    class CommentOrderSuccessCallback extends TokenCheckAction<BaseResponse<BaseEntity>>{
        ResultCallback callback;
        public CommentOrderSuccessCallback(BasePresenter presenter,boolean needCheckToken, ResultCallback callback) {
            super(needCheckToken);
            this.callback = callback;
        }

        @Override
        public void call(BaseResponse<BaseEntity> response) {
            super.call(response);
            // As with cancelOrder, success is reported as the constant true and the BaseEntity
            // body is not passed on.
            if(response.isSuccessed()){
                if(callback != null)
                    callback.onSuccess(true);
            }
            else{
                ToastUtils.showToast(response.message);
            }
        }
    }

    /**
     * Error path for commentOrder; like the other six classes of this style, it shows exactly one
     * toast per error and does not call super.call.
     */
    class CommentOrderErrorCallback extends NetworkErrorAction<Throwable>{
        ResultCallback callback;
        public CommentOrderErrorCallback(BasePresenter presenter, ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void call(Throwable throwable) {
            if(!App.getNetworkInfo().isAvailable){
                if(callback!=null){
                    callback.onFailure(activity.getResources().getString(R.string.toast_no_net));
                }
                ToastUtils.showToast(activity.getResources().getString(R.string.toast_no_net));
            }
            else{
                if(callback != null)
                    callback.onFailure(activity.getResources().getString(R.string.toast_server_tomeout));
                ToastUtils.showToast(activity.getResources().getString(R.string.toast_server_tomeout));
            }
        }
    }

}
