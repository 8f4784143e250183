/*
 * Drives order workflows for an activity: changing or listing workers for an order, fetching one
 * order or a worker's location, paging the order list, cancelling and paying. Every method builds
 * a CommonRequest and sends it via App.getInstance() under the activity's task id and a
 * RequestModuleEnum module. The reply is handled in an anonymous TokenCheckAction that first runs
 * the base handling, then calls either a per-call callback or the shared orderView field.
 * orderView is set only by the two-argument constructor and is typed as OrderWaitingView, but it
 * is cast to OrderView, OrderCancelView or OrderPayView depending on the call, so it must
 * implement whichever interfaces its callers use.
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
import com.obdator.lexiu.ui.view.OrderWaitingView;
import com.obdator.lexiu.utils.BeanConverter;
import com.obdator.lexiu.utils.ToastUtils;

public class OrderPresenter2 extends BasePresenter {

    /**
     * Shared target for loadOrder, loadOrderPage, cancelOrder and payOrder. It is null when the
     * one-argument constructor is used, so those methods need the two-argument form.
     */
    OrderWaitingView orderView;

    /**
     * Leaves orderView null, which suits only the callback-based calls: changeWorker,
     * loadWorkerList, loadOrderInfo and loadWorkerLocation.
     */
    public OrderPresenter2(BaseActivity activity){
        super(activity);
    }
    public OrderPresenter2(BaseActivity activity, OrderWaitingView orderView){
        super(activity);
        this.orderView = orderView;
    }

    /**
     * Success is reported with no data. On failure the server's message goes to both the callback
     * and a toast, so the user sees it even when no callback is given.
     */
    public void changeWorker(String orderId, String workerUserId, final OrderWaitingActivity.AssignCallback callback){
        CommonRequest request = CommonRequest.create()
                .addParam("orderId", orderId)
                .addParam("workerUserId", workerUserId);

        App.getInstance().request(activity.getTaskId(),
                RequestModuleEnum.USER_WORKER_CHANGE_ACTION.getModuleName(),
                request, BaseEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_WORKER_CHANGE_ACTION.isVerifySign()){
                    @Override
                    public void call(Object o){
                        onWorkerChanged((BaseResponse) o);
                    }

                    public void onWorkerChanged(BaseResponse<BaseEntity> response){
                        super.call(response);
                        if (response.isSuccessed()) {
                            if(callback!=null) {
                                callback.onSuccess();
                            }
                        } else {
                            if(callback!=null) {
                                callback.onFailure(response.message);
                            }
                            ToastUtils.showToast(response.message);
                        }
                    }
                },
                new NetworkErrorAction());
    }

    public void loadWorkerList(String orderId, final OrderWaitingActivity.WorkerListCallback callback){
        CommonRequest request = CommonRequest.create()
                .addParam("orderId", orderId);
        // Uses requestList, so the reply is decoded as a BaseListResponse of WorkerEntity rather
        // than as a single object.
        App.getInstance().requestList(activity.getTaskId(),
                RequestModuleEnum.USER_WORKER_REFERFREE_LIST.getModuleName(),
                request, WorkerEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_WORKER_REFERFREE_LIST.isVerifySign()){
                    @Override
                    public void call(Object o){
                        onWorkerListLoaded((BaseListResponse) o);
                    }

                    public void onWorkerListLoaded(BaseListResponse<WorkerEntity> response){
                        super.call(response);
                        if (response.isSuccessed()) {
                            if(callback!=null) {
                                // BeanConverter turns the server entities into the worker-info
                                // list that the activity callback expects.
                                callback.onWorkers(BeanConverter.toWorkerInfoList(response.getData()));
                            }
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                    }
                },
                new NetworkErrorAction());
    }

    /**
     * The result goes to orderView.showOrder, so this needs the two-argument constructor. orderId
     * is final so that the success log inside the handler can name it.
     */
    public void loadOrder(final String orderId){
        LogUtil.error("-----", "开始请求订单"+orderId);
        CommonRequest request = CommonRequest.create().addParam("orderId", orderId);
        App.getInstance().request(activity.getTaskId(),
                RequestModuleEnum.USER_ORDER_GET_INFO.getModuleName(),
                request, OrderEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_ORDER_GET_INFO.isVerifySign()){
                    @Override
                    public void call(Object o){
                        onOrderFetched((BaseResponse) o);
                    }

                    public void onOrderFetched(BaseResponse<OrderEntity> response){
                        super.call(response);
                        if(response.isSuccessed()){
                            LogUtil.error("-----", orderId+"成功返回");
                            orderView.showOrder(response.getData());
                        } else{
                            ToastUtils.showToast(response.message);
                        }
                    }
                },
                new NetworkErrorAction());
    }

    /**
     * Uses the same module and reply type as loadOrder, but hands the entity to a callback instead
     * of the shared view, so it works with either constructor.
     */
    public void loadOrderInfo(String orderId, final OrderCallback callback){
        CommonRequest request = CommonRequest.create().addParam("orderId", orderId);
        App.getInstance().request(activity.getTaskId(),
                RequestModuleEnum.USER_ORDER_GET_INFO.getModuleName(),
                request, OrderEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_ORDER_GET_INFO.isVerifySign()){
                    @Override
                    public void call(Object o){
                        onOrderInfoFetched((BaseResponse) o);
                    }

                    public void onOrderInfoFetched(BaseResponse<OrderEntity> response){
                        super.call(response);
                        if(response.isSuccessed()){
                            if(callback!=null) {
                                callback.onOrderLoaded(response.getData());
                            }
                        } else{
                            ToastUtils.showToast(response.message);
                        }
                    }
                },
                new NetworkErrorAction());
    }

    /**
     * The reply is decoded as OrderEntity and delivered through OrderCallback. A failed response
     * gets no toast or callback here, only the base handling.
     */
    public void loadWorkerLocation(String workerUserId, final OrderCallback callback){
        CommonRequest request = CommonRequest.create().addParam("workerUserId", workerUserId);
        App.getInstance().request(activity.getTaskId(),
                RequestModuleEnum.USER_WORKER_LOC_GET_INFO.getModuleName(),
                request, OrderEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_WORKER_LOC_GET_INFO.isVerifySign()){
                    @Override
                    public void call(Object o){
                        onWorkerLocationFetched((BaseResponse) o);
                    }

                    public void onWorkerLocationFetched(BaseResponse<OrderEntity> response){
                        super.call(response);
                        if(response.isSuccessed()){
                            if(callback!=null) {
                                callback.onOrderLoaded(response.getData());
                            }
                        }
                    }
                },
                new NetworkErrorAction());
    }

    /**
     * posStart is an offset passed straight to the server, with count fixed at
     * AppConstants.PAGE_SIZE.
     */
    public void loadOrders(int posStart){
        loadOrderPage(posStart, AppConstants.PAGE_SIZE);
    }

    public void loadOrderPage(int posStart, int count){
        CommonRequest request = CommonRequest.create()
                .addParam("posStart", posStart)
                .addParam("count", count);
        App.getInstance().request(activity.getTaskId(),
                RequestModuleEnum.USER_ORDER_GET_LIST.getModuleName(),
                request, OrderListEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_ORDER_GET_LIST.isVerifySign()){
                    @Override
                    public void call(Object o){
                        onOrderListLoaded((BaseResponse) o);
                    }

                    public void onOrderListLoaded(BaseResponse<OrderListEntity> response){
                        super.call(response);
                        ((OrderView) orderView).showEmpty();
                        // showEmpty has already run before this check. On success the view is then
                        // given the rows together with the server's total_count; on failure it
                        // stays empty and a toast shows the message.
                        if (response.isSuccessed()) {
                            if (orderView != null) {
                                ((OrderView) orderView).showOrders(response.getData().getRows(), response.getData().getTotal_count());
                            }
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                    }
                },
                new NetworkErrorAction(){
                    @Override
                    public void call(Object o){
                        onError((Throwable) o);
                    }

                    // Errors also reset the view to empty before the base network-error handling
                    // runs.
                    public void onError(Throwable e) {
                        ((OrderView) orderView).showEmpty();
                        super.call(e);
                    }
                });
    }

    public void cancelOrder(String orderId){
        CommonRequest request = CommonRequest.create().addParam("orderId", orderId);
        App.getInstance().request(activity.getTaskId(),
                RequestModuleEnum.USER_ORDER_CANCEL_ACTION.getModuleName(),
                request, BaseEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_ORDER_CANCEL_ACTION.isVerifySign()){
                    @Override
                    public void call(Object o){
                        onOrderCancelled((BaseResponse) o);
                    }

                    public void onOrderCancelled(BaseResponse<BaseEntity> response){
                        super.call(response);
                        if (response.isSuccessed()) {
                            // Because of the instanceof check, views that are not an
                            // OrderCancelView get no notice of success. onRefunding is the only
                            // success signal.
                            if(orderView instanceof OrderCancelView) {
                                ((OrderCancelView) orderView).onRefunding();
                            }
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                    }
                },
                new NetworkErrorAction());
    }

    /**
     * On success the OrderPayEntity goes to the view's startPay, so orderView must implement
     * OrderPayView for the cast to succeed.
     */
    public void payOrder(String orderId){
        CommonRequest request = CommonRequest.create().addParam("orderId", orderId);
        App.getInstance().request(activity.getTaskId(),
                RequestModuleEnum.USER_ORDER_PAY_ACTION.getModuleName(),
                request, OrderPayEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_ORDER_PAY_ACTION.isVerifySign()){
                    @Override
                    public void call(Object o){
                        onOrderPaid((BaseResponse) o);
                    }

                    public void onOrderPaid(BaseResponse<OrderPayEntity> response){
                        super.call(response);
                        if (response.isSuccessed()) {
                            if(orderView!=null) {
                                ((OrderPayView) orderView).startPay(response.getData());
                            }
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                    }
                },
                new NetworkErrorAction());
    }

    /**
     * Result hook used by loadOrderInfo and loadWorkerLocation, and called only for a successful
     * response.
     */
    public interface OrderCallback {
        void onOrderLoaded(OrderEntity entity);
    }
}
