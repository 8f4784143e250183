/*
 * Both methods build a CommonRequest and send it through App.request under the activity's task id.
 * Responses go through a TokenCheckAction whose super.call runs before the result is inspected.
 * Network failures go to a NetworkErrorAction that only runs its default handling. The view is set
 * only by the two-argument constructor, and loadWorkerDetail calls it on success without checking
 * for null, so that constructor is required for loading details.
 */
package com.obdator.lexiu.ui.presenter;

import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.BaseEntity;
import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.WorkDetailEntity;
import com.obdator.lexiu.ui.view.WorkerDetailView;
import com.obdator.lexiu.utils.ToastUtils;

/**
 * Loads one worker's detail and adds or removes that worker from the user's collection, reporting
 * results to the WorkerDetailView.
 */
public class WorkerDetailPresenter extends BasePresenter {
    WorkerDetailView view;

    public WorkerDetailPresenter(BaseActivity activity) {
        super(activity);
    }

    public WorkerDetailPresenter(BaseActivity activity, WorkerDetailView view) {
        super(activity);
        this.view = view;
    }

    public void loadWorkerDetail(final String workerUserId, final int workerTypeId) {
        // The id is sent under the key "workUserId", together with the worker type id.
        CommonRequest request = CommonRequest.create()
                .addParam("workUserId", workerUserId)
                .addParam("workerTypeId", workerTypeId);

        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_WORKER_GET_INFO.getModuleName(), request,
                WorkDetailEntity.class, new TokenCheckAction(RequestModuleEnum.USER_WORKER_GET_INFO.isVerifySign()) {
                    @Override
                    public void call(Object o) {
                        onDetailLoaded((BaseResponse) o);
                    }

                    public void onDetailLoaded(BaseResponse<WorkDetailEntity> response) {
                        // The token check in super.call runs on every response before success is
                        // tested.
                        super.call(response);
                        if (response.isSuccessed()) {
                            WorkDetailEntity entity = response.getData();
                            // The requested worker id is written onto the entity, so the view
                            // receives it together with the detail.
                            entity.setWorkerUserId(workerUserId);
                            view.showWorkDetail(response.getData());
                        } else {
                            // On failure only the server message is toasted; the view is not
                            // called.
                            ToastUtils.showToast(response.message);
                        }
                    }
                },
                new NetworkErrorAction() {
                    @Override
                    public void call(Object o) {
                        onDetailError((Throwable) o);
                    }

                    public void onDetailError(Throwable throwable) {
                        // Network errors get only the default NetworkErrorAction handling; no view
                        // callback follows.
                        super.call(throwable);
                    }
                });
    }

    public void toggleCollect(String workerUserId, int workerTypeId, boolean isCollect) {
        // A final copy lets the callback report the requested state. true sends action "add" and
        // false sends "del".
        final boolean collect = isCollect;
        CommonRequest request = CommonRequest.create()
                .addParam("action", collect ? "add" : "del")
                .addParam("workerTypeId", workerTypeId)
                .addParam("workUserId", workerUserId);

        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_WORKER_COLLECT_ACTION.getModuleName(), request,
                BaseEntity.class, new TokenCheckAction(RequestModuleEnum.USER_WORKER_COLLECT_ACTION.isVerifySign()) {
                    @Override
                    public void call(Object o) {
                        onCollectResponse((BaseResponse) o);
                    }

                    public void onCollectResponse(BaseResponse<BaseEntity> response) {
                        super.call(response);
                        // The view hears the new state only on success and only if one was given.
                        // For example, a successful toggleCollect(id, 2, true) calls
                        // onCollectChanged(true).
                        if (response.isSuccessed() && view != null) {
                            view.onCollectChanged(collect);
                        }
                    }
                },
                new NetworkErrorAction() {
                    @Override
                    public void call(Object o) {
                        onCollectError((Throwable) o);
                    }

                    public void onCollectError(Throwable throwable) {
                        super.call(throwable);
                    }
                });
    }
}
