/*
 * Fetches workers of one type around a coordinate and hands them to WorkerListView after
 * converting them to WorkerInfo. App.requestList parses the answer as a list of WorkerEntity. The
 * token check in super.call runs before the success test. Network errors get only the default
 * NetworkErrorAction handling. The two-argument constructor is required, because the view is
 * called unconditionally on success.
 */
package com.obdator.lexiu.ui.presenter;

import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.BaseListResponse;
import com.obdator.lexiu.entity.response.WorkerEntity;
import com.obdator.lexiu.ui.view.WorkerListView;
import com.obdator.lexiu.utils.BeanConverter;
import com.obdator.lexiu.utils.ToastUtils;

public class WorkerListPresenter extends BasePresenter {
    WorkerListView view;

    public WorkerListPresenter(BaseActivity activity) {
        super(activity);
    }

    public WorkerListPresenter(BaseActivity activity, WorkerListView view) {
        super(activity);
        this.view = view;
    }

    public void loadNearbyWorkers(double lat, double lng, final int workerTypeId) {
        // Radius 5000 and limit 50 are fixed in every request; callers pass only the position and
        // the worker type.
        CommonRequest request = CommonRequest.create()
                .addParam("lat", lat)
                .addParam("lng", lng)
                .addParam("workerTypeId", workerTypeId)
                .addParam("radius", 5000)
                .addParam("limit", 50);

        App.getInstance().requestList(activity.getTaskId(), RequestModuleEnum.USER_WORKER_GET_LIST.getModuleName(), request,
                WorkerEntity.class, new TokenCheckAction(RequestModuleEnum.USER_WORKER_GET_LIST.isVerifySign()) {
                    @Override
                    public void call(Object o) {
                        onWorkersLoaded((BaseListResponse) o);
                    }

                    public void onWorkersLoaded(BaseListResponse<WorkerEntity> response) {
                        super.call(response);
                        if (response.isSuccessed()) {
                            // workerTypeId is kept final so it can be echoed to the view, telling
                            // it which type the converted list belongs to.
                            view.showNearbyWorkers(BeanConverter.toWorkerInfoList(response.getData()), workerTypeId);
                        } else {
                            // On failure only the server message is toasted, and the view is not
                            // called.
                            ToastUtils.showToast(response.message);
                        }
                    }
                },
                new NetworkErrorAction() {
                    @Override
                    public void call(Object o) {
                        onWorkersError((Throwable) o);
                    }

                    public void onWorkersError(Throwable throwable) {
                        super.call(throwable);
                    }
                });

    }
}
