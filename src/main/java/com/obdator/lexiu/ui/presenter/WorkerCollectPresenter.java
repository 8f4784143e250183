/*
 * Fetches a worker list from the USER_WORKER_COLLECT_GET_LIST module and shows it in a
 * WorkerCollectView. loadWorkers sends the request through App.getInstance().requestList with the
 * activity's task id, parses WorkerEntity items, handles the reply in a TokenCheckAction and
 * transport errors in a NetworkErrorAction.
 */
package com.obdator.lexiu.ui.presenter;

import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.BaseListResponse;
import com.obdator.lexiu.entity.response.WorkerEntity;
import com.obdator.lexiu.ui.view.WorkerCollectView;
import com.obdator.lexiu.utils.BeanConverter;
import com.obdator.lexiu.utils.ToastUtils;

public class WorkerCollectPresenter extends BasePresenter {
    /**
     * Null with the single-argument constructor. The success handler calls view without a check,
     * so loadWorkers needs the two-argument constructor.
     */
    WorkerCollectView view;

    public WorkerCollectPresenter(BaseActivity activity) {
        super(activity);
    }

    public WorkerCollectPresenter(BaseActivity activity, WorkerCollectView view) {
        super(activity);
        this.view = view;
    }


    /**
     * The request carries no parameters, so the whole list comes back in one reply, with no
     * paging.
     */
    public void loadWorkers() {
        CommonRequest request = CommonRequest.create();
        App.getInstance().requestList(activity.getTaskId(),
                RequestModuleEnum.USER_WORKER_COLLECT_GET_LIST.getModuleName(),
                request,
                WorkerEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_WORKER_COLLECT_GET_LIST.isVerifySign()) {
                    @Override
                    public void call(Object o) {
                        handleCollectedWorkers((BaseListResponse<WorkerEntity>)o);
                    }

                    public void handleCollectedWorkers(BaseListResponse<WorkerEntity> response) {
                        // The inherited TokenCheckAction handling runs before the success check,
                        // as in OrderPresenter3.
                        super.call(response);
                        if (response.isSuccessed()) {
                            // On success the view is reset with showEmpty and then given the list
                            // converted by BeanConverter.toWorkerInfoList; on failure the view is
                            // left as it was and only the message is toasted.
                            view.showEmpty();
                            view.showWorkers(BeanConverter.toWorkerInfoList(response.getData()));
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

                    // Transport errors leave the view unchanged; only the inherited network-error
                    // handling runs.
                    public void handleError(Throwable e) {
                        super.call(e);
                    }
                });
    }
}
