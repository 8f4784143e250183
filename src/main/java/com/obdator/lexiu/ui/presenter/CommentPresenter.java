/*
 * Sends two requests through App.getInstance().request, both under the task id of the activity
 * held by BasePresenter: a paged fetch of a worker's comments whose result goes to
 * WorkerCommentView, and a save of an order comment whose outcome goes to a CommentCallback. Each
 * request pairs a TokenCheckAction, which gets every server reply and runs its base call first,
 * with a NetworkErrorAction for transport failures. Only the success action looks at isSuccessed
 * to split accepted from rejected replies.
 */
package com.obdator.lexiu.ui.presenter;

import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.config.AppConstants;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.BaseEntity;
import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.CommentListEntity;
import com.obdator.lexiu.ui.view.WorkerCommentView;
import com.obdator.lexiu.utils.BeanConverter;
import com.obdator.lexiu.utils.ToastUtils;

/**
 * Pages a worker's comments into WorkerCommentView and saves a comment for an order.
 */
public class CommentPresenter extends BasePresenter {

    /**
     * Null with the single-argument constructor. loadCommentPage calls view without a check, so it
     * needs the two-argument constructor. submitComment reports only through its callback.
     */
    WorkerCommentView view;

    public CommentPresenter(BaseActivity activity) {
        super(activity);
    }

    public CommentPresenter(BaseActivity activity, WorkerCommentView view) {
        super(activity);
        this.view = view;
    }

    /**
     * Fixes the page size to AppConstants.PAGE_SIZE. posStart is forwarded unchanged.
     */
    public void loadComments(String workerUserId, int posStart) {
        // For example posStart 20 asks for PAGE_SIZE comments from offset 20.
        loadCommentPage(workerUserId, posStart, AppConstants.PAGE_SIZE);
    }

    /**
     * The module name and whether the token check verifies a signature both come from
     * USER_WORKER_COMMENT_GET_LIST.
     */
    public void loadCommentPage(String workerUserId, int posStart, int count){
        CommonRequest request = CommonRequest.create()
                .addParam("workerUserId", workerUserId)
                .addParam("posStart", posStart)
                .addParam("count", count);
        App.getInstance().request(activity.getTaskId(),
                RequestModuleEnum.USER_WORKER_COMMENT_GET_LIST.getModuleName(),
                request,
                CommentListEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_WORKER_COMMENT_GET_LIST.isVerifySign()) {
                    @Override
                    public void call(Object o) {
                        // Unchecked cast; the reply is taken to carry the CommentListEntity class
                        // passed above.
                        handleCommentList((BaseResponse<CommentListEntity>)o);
                    }

                    public void handleCommentList(BaseResponse<CommentListEntity> response) {
                        // Base token handling runs before anything reaches the view.
                        super.call(response);
                        // Runs before the success check and on network errors too, so a failed
                        // load leaves the list empty rather than showing stale comments.
                        view.showEmpty();
                        if(response.isSuccessed()){
                            // Rows are converted to comment info. total_count is passed along so
                            // the view can decide whether to page further.
                            view.showComments(BeanConverter.toCommentInfoList(response.getData().getRows()),
                                    response.getData().getTotal_count());
                        } else {
                            // A rejected reply leaves the view with only the showEmpty above, plus
                            // a toast of the server message.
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
                        // Here the view is emptied before the base error handling, the reverse of
                        // the order in handleCommentList.
                        view.showEmpty();
                        super.call(e);
                    }
                });
    }

    /**
     * commentScore and commentType go to the server as they are. On success a fixed toast shows
     * before the callback. On a failed reply the server message is both shown and passed on. The
     * callback may be null.
     */
    public void submitComment(String orderId, float commentScore, int commentType, String content, final CommentCallback callback){
        // The content parameter is sent under the key commentContext.
        CommonRequest request = CommonRequest.create()
                .addParam("orderId", orderId)
                .addParam("commentScore", commentScore)
                .addParam("commentContext", content)
                .addParam("commentType", commentType);
        App.getInstance().request(activity.getTaskId(),
                RequestModuleEnum.USER_COMMENT_SAVE_INFO.getModuleName(),
                request,
                BaseEntity.class,
                new TokenCheckAction(RequestModuleEnum.USER_COMMENT_SAVE_INFO.isVerifySign()) {
                    @Override
                    public void call(Object o) {
                        handleCommentSaved((BaseResponse<BaseEntity>)o);
                    }

                    public void handleCommentSaved(BaseResponse<BaseEntity> response){
                        // Base token handling runs first, so the toast and callback follow it.
                        super.call(response);
                        if(response.isSuccessed()){
                            ToastUtils.showToast("评论成功");
                            if(null != callback) {
                                callback.onCommentSaved();
                            }
                        } else {
                            ToastUtils.showToast(response.message);
                            if(null != callback) {
                                callback.onCommentFailed(response.message);
                            }
                        }
                    }
                },
                new NetworkErrorAction(){
                    @Override
                    public void call(Object o) {
                        handleError((Throwable)o);
                    }

                    // Base handling runs first, then the callback gets the exception's localized
                    // message.
                    public void handleError(Throwable e){
                        super.call(e);
                        if(null != callback) {
                            callback.onCommentFailed(e.getLocalizedMessage());
                        }
                    }
                });

    }

    /**
     * onCommentFailed covers both server rejections and network errors, so an implementer handles
     * both the same way.
     */
    public interface CommentCallback{
        /**
         * Called once the server accepts the comment, after the success toast.
         */
        void onCommentSaved();

        /**
         * error is either the server message or a throwable's localized message, and the latter
         * can be null.
         */
        void onCommentFailed(String error);
    }
}
