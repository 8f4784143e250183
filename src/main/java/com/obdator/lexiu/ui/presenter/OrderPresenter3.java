/*
 * Sends order and worker requests for one activity and routes each reply either to a callback
 * passed by the caller or to the object held in view. Each method that sends a request builds a
 * CommonRequest from its arguments, then hands App.getInstance() the activity's task id, a module
 * name from RequestModuleEnum, the entity class to parse into and two anonymous actions. The
 * TokenCheckAction subclass casts the reply, runs the inherited call first and then branches on
 * isSuccessed, mostly showing response.message as a toast on failure. The NetworkErrorAction
 * subclass casts the error to Throwable and passes it to the inherited call. Which view methods
 * run depends on the runtime type of view, which stays null under the one-argument constructor.
 */
package com.obdator.lexiu.ui.presenter;

import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.common.util.LogUtil;
import com.obdator.lexiu.config.AppConstants;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.BaseEntity;
import com.obdator.lexiu.entity.response.BaseListResponse;
import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.OrderEntity;
import com.obdator.lexiu.entity.response.OrderListEntity;
import com.obdator.lexiu.entity.response.OrderPayEntity;
import com.obdator.lexiu.entity.response.WorkerEntity;
import com.obdator.lexiu.ui.activity.OrderWaitingActivity;
import com.obdator.lexiu.ui.view.OrderCancelView;
import com.obdator.lexiu.ui.view.OrderPayView;
import com.obdator.lexiu.ui.view.OrderView;
import com.obdator.lexiu.ui.view.WordPriceView;
import com.obdator.lexiu.utils.BeanConverter;
import com.obdator.lexiu.utils.ToastUtils;

public class OrderPresenter3 extends BasePresenter {

    /**
     * Declared as WordPriceView, yet the handlers cast it to OrderView and OrderPayView and test
     * it against OrderCancelView, so the object given to the constructor must also be of the type
     * each called method expects.
     */
    WordPriceView view;

   /**
    * Leaves view null; cancelOrder and payOrder then skip their view calls, while loadOrderPage
    * needs the two-argument constructor.
    */
   public OrderPresenter3(BaseActivity activity) {
       super(activity);
   }

    public OrderPresenter3(BaseActivity activity, WordPriceView view){
       super(activity);
       this.view = view;
    }





    /**
     * Asks the server to move the order to workerUserId. callback may be null; a failure reaches
     * both the callback, with the server message, and a toast, while a success only notifies the
     * callback.
     */
    public void changeWorker(String orderId, String workerUserId, final OrderWaitingActivity.AssignCallback callback){
        CommonRequest request = CommonRequest.create()
                .addParam("orderId", orderId)
                .addParam("workerUserId", workerUserId);
        App.getInstance().request(activity.getTaskId(),
                RequestModuleEnum.USER_WORKER_CHANGE_ACTION.getModuleName(),
                request,
                BaseEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_WORKER_CHANGE_ACTION.isVerifySign()) {
                    @Override
                    public void call(Object o) {
                        // The cast matches BaseEntity.class passed to request above; changing one
                        // needs the other changed too.
                        handleChangeWorker((BaseResponse<BaseEntity>)o);
                    }
                    public void handleChangeWorker(BaseResponse<BaseEntity> response){
                        // The inherited TokenCheckAction handling sees the reply before the
                        // success branch; every handler in this class keeps that order.
                        super.call(response);
                        if(response.isSuccessed()){
                            if(null != callback){
                                callback.onSuccess();
                            }
                        } else {
                            if(null != callback) {
                                callback.onFailure(response.message);
                            }
                            ToastUtils.showToast(response.message);
                        }
                    }
                },
                new NetworkErrorAction() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable)o);
                    }

                    public void handleError(Throwable e) {
                        super.call(e);
                    }
                });
    }

    /**
     * Uses requestList rather than request, so the reply arrives as a BaseListResponse of
     * WorkerEntity items, sending only orderId as a parameter.
     */
    public void loadReferFreeWorkers(String orderId, final OrderWaitingActivity.WorkerListCallback callback){
        CommonRequest request = CommonRequest.create()
                .addParam("orderId", orderId);
        App.getInstance().requestList(activity.getTaskId(),
                RequestModuleEnum.USER_WORKER_REFERFREE_LIST.getModuleName(),
                request,
                WorkerEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_WORKER_REFERFREE_LIST.isVerifySign()) {
                    @Override
                    public void call(Object o) {
                        handleReferFreeWorkers((BaseListResponse<WorkerEntity>)o);
                    }

                    public void handleReferFreeWorkers(BaseListResponse<WorkerEntity> response) {
                        super.call(response);
                        if (response.isSuccessed()) {
                            if(null != callback) {
                                // The entity list is converted by BeanConverter.toWorkerInfoList
                                // before it reaches the callback; a null callback drops the
                                // result, and a failed reply only toasts, so the callback never
                                // hears of it.
                                callback.onWorkers(BeanConverter.toWorkerInfoList(response.getData()));
                            }
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                    }
                },
                new NetworkErrorAction() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable)o);
                    }

                    public void handleError(Throwable e) {
                        super.call(e);
                    }
                });
    }


    // Requests the order and only logs the successful result.
    public void requestOrder(String orderId){
        // Both log lines go through LogUtil.error with the same tag, so the start and the
        // successful end of one request can be matched by orderId.
        LogUtil.error("-----","开始请求订单" + orderId);

        CommonRequest request = CommonRequest.create()
                .addParam("orderId", orderId);

        // Same module and entity class as loadOrder, but the parsed OrderEntity is handed to no
        // one.
        App.getInstance().request(activity.getTaskId(),
                RequestModuleEnum.USER_ORDER_GET_INFO.getModuleName(),
                request,
                OrderEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_ORDER_GET_INFO.isVerifySign()) {
                    @Override
                    public void call(Object o) {
                        handleOrderRequested((BaseResponse<OrderEntity>)o);
                    }

                    public void handleOrderRequested(BaseResponse<OrderEntity> response) {
                        super.call(response);
                        if (response.isSuccessed()) {
                            // orderId is read inside the anonymous class, so the parameter must
                            // stay effectively final; assigning to it in this method would not
                            // compile.
                            LogUtil.error("-----",orderId + "成功返回");
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                    }
                },
                new NetworkErrorAction() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable e) {
                        super.call(e);
                    }
                });
    }

    /**
     * Fetches one order by id and gives the OrderEntity to callback.onOrderLoaded; with a null
     * callback only a failure has any effect, the toast.
     */
    public void loadOrder(String orderId, final OrderCallback callback){
        CommonRequest request = CommonRequest.create()
                .addParam("orderId", orderId);
        App.getInstance().request(activity.getTaskId(),
                RequestModuleEnum.USER_ORDER_GET_INFO.getModuleName(),
                request,
                OrderEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_ORDER_GET_INFO.isVerifySign()) {
                    @Override
                    public void call(Object o) {
                        handleOrderLoaded((BaseResponse<OrderEntity>)o);
                    }

                    public void handleOrderLoaded(BaseResponse<OrderEntity> response){
                        super.call(response);
                        if(response.isSuccessed()) {
                            if (null != callback) {
                                // response.getData() is passed on unchecked, so the callback
                                // receives whatever the parsed data is.
                                callback.onOrderLoaded(response.getData());
                            }
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                    }
                },
                new NetworkErrorAction() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable)o);
                    }

                    public void handleError(Throwable e) {
                        super.call(e);
                    }
                });
    }

    /**
     * Queries by worker rather than by order, under USER_WORKER_LOC_GET_INFO, yet parses the reply
     * as OrderEntity and reuses OrderCallback.
     */
    public void loadWorkerOrder(String workerUserId, final OrderCallback callback){
        CommonRequest request = CommonRequest.create()
                .addParam("workerUserId", workerUserId);
        App.getInstance().request(activity.getTaskId(),
                RequestModuleEnum.USER_WORKER_LOC_GET_INFO.getModuleName(),
                request,
                OrderEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_WORKER_LOC_GET_INFO.isVerifySign()) {
                    @Override
                    public void call(Object o) {
                        handleWorkerLocation((BaseResponse<OrderEntity>)o);
                    }

                    public void handleWorkerLocation(BaseResponse<OrderEntity> response) {
                        super.call(response);
                        // Unlike the other handlers, a failed reply shows no toast, so failure and
                        // a null callback both end with nothing visible.
                        if (response.isSuccessed() && null != callback) {
                            callback.onOrderLoaded(response.getData());
                        }
                    }
                },
                new NetworkErrorAction() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable)o);
                    }

                    public void handleError(Throwable e) {
                        super.call(e);
                    }
                });
    }

    /**
     * Uses AppConstants.PAGE_SIZE as the count; for example posStart 20 sends posStart=20 and
     * count=PAGE_SIZE.
     */
    public void loadOrders(int posStart){
        loadOrderPage(posStart, AppConstants.PAGE_SIZE);
    }

    /**
     * Sends posStart and count as request parameters and parses the reply as one OrderListEntity
     * holding rows and total_count.
     */
    public void loadOrderPage(int posStart, int count) {
        CommonRequest request = CommonRequest.create()
                .addParam("posStart", posStart)
                .addParam("count", count);
        App.getInstance().request(activity.getTaskId(),
                RequestModuleEnum.USER_ORDER_GET_LIST.getModuleName(),
                request,
                OrderListEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_ORDER_GET_LIST.isVerifySign()) {
                    @Override
                    public void call(Object o) {
                        handleOrderList((BaseResponse<OrderListEntity>)o);
                    }

                    public void handleOrderList(BaseResponse<OrderListEntity> response) {
                        // showEmpty on the next line runs for every reply, success or failure, and
                        // before the view null check below.
                        super.call(response);
                        ((OrderView)view).showEmpty();
                        // On success showOrders follows showEmpty with the rows and total_count;
                        // on failure only showEmpty and the toast happen.
                        if(response.isSuccessed()){
                            if (view != null) {
                                ((OrderView) view).showOrders(
                                        response.getData().getRows(),
                                        response.getData().getTotal_count());
                            }
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                    }
                },
                new NetworkErrorAction() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable)o);
                    }

                    // The error path also calls showEmpty, then the inherited handling, so the
                    // view is reset on transport errors as on replies.
                    public void handleError(Throwable e) {
                        ((OrderView)view).showEmpty();
                        super.call(e);
                    }
                });
    }

    /**
     * Sends only orderId; the reply carries no data beyond success and message, parsed as
     * BaseEntity.
     */
    public void cancelOrder(String orderId){
        CommonRequest request = CommonRequest.create()
                .addParam("orderId", orderId);

        App.getInstance().request(activity.getTaskId(),
                RequestModuleEnum.USER_ORDER_CANCEL_ACTION.getModuleName(),
                request,
                BaseEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_ORDER_CANCEL_ACTION.isVerifySign()) {
                    @Override
                    public void call(Object o) {
                        handleCancelOrder((BaseResponse<BaseEntity>)o);
                    }

                    public void handleCancelOrder(BaseResponse<BaseEntity> response) {
                        super.call(response);
                        if (response.isSuccessed()) {
                            // The instanceof test also fails for a null view, so a success with no
                            // OrderCancelView attached changes nothing on screen.
                            if(view instanceof OrderCancelView) {
                                ((OrderCancelView) view).onRefunding();
                            }
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                    }
                },
                new NetworkErrorAction() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable)o);
                    }

                    public void handleError(Throwable e) {
                        super.call(e);
                    }
                });
    }


    /**
     * Requests payment data for the order; on success the OrderPayEntity goes to
     * OrderPayView.startPay.
     */
    public void payOrder(String orderId){

        CommonRequest request = CommonRequest.create()
                .addParam("orderId", orderId);

        App.getInstance().request(activity.getTaskId(),
                RequestModuleEnum.USER_ORDER_PAY_ACTION.getModuleName(),
                request,
                OrderPayEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_ORDER_PAY_ACTION.isVerifySign()) {
                    @Override
                    public void call(Object o) {
                        handlePayOrder((BaseResponse<OrderPayEntity>)o);
                    }

                    public void handlePayOrder(BaseResponse<OrderPayEntity> response) {
                        super.call(response);
                        if (response.isSuccessed()) {
                            // A null view skips startPay; a non-null one is cast to OrderPayView,
                            // so payOrder needs a view of that type.
                            if (view != null) {
                                ((OrderPayView) view).startPay(response.getData());
                            }
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                    }
                },
                new NetworkErrorAction() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable)o);
                    }

                    public void handleError(Throwable e) {
                        super.call(e);
                    }
                });
    }


    /**
     * Shared by loadOrder and loadWorkerOrder; onOrderLoaded runs only for successful replies and
     * receives response.getData() as is.
     */
    public interface OrderCallback {
        void onOrderLoaded(OrderEntity orderEntity);
    }
}
