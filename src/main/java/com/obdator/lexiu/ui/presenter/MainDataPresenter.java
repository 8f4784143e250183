/*
 * Loads the data behind a main screen: the main entity, its location-based part, a discount action
 * for one id, discount lists (all or by type) and news. Every method follows one pattern: it
 * builds a CommonRequest, takes the module name and the sign flag from one RequestModuleEnum
 * entry, and sends both through the App singleton, tagged with the activity's task id. Each
 * request gets two actions: a TokenCheckAction for a decoded answer and a NetworkErrorAction for a
 * thrown error. Both actions report to the caller's optional ResultCallback, so results reach the
 * caller only through onSuccess or onFailure, never through a return value.
 */
package com.obdator.lexiu.ui.presenter;

import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.BaseEntity;
import com.obdator.lexiu.entity.response.BaseListResponse;
import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.NewsEntity;
import com.obdator.lexiu.entity.response.discount.DiscountEntity;
import com.obdator.lexiu.entity.response.discount.MainDynamicEntity;
import com.obdator.lexiu.entity.response.discount.MainEntity;

import java.util.List;

public class MainDataPresenter extends BasePresenter {

    /**
     * The activity handed to the base presenter supplies the getTaskId() value that tags each
     * request made here.
     */
    public MainDataPresenter(BaseActivity activity) {
        super(activity);
    }

    /**
     * No parameters are sent. request() decodes the body as MainEntity, so the success branch
     * passes getData() straight to the callback.
     */
    public void loadMain(final ResultCallback<MainEntity> callback) {
        CommonRequest request = CommonRequest.create();

        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_MAIN_GET_LIST.getModuleName(), request, MainEntity.class,
                new TokenCheckAction<BaseResponse<MainEntity>>(RequestModuleEnum.USER_MAIN_GET_LIST.isVerifySign()) {
                    @Override
                    public void call(BaseResponse<MainEntity> response) {
                        // The base token check runs before the success test, so it sees every
                        // decoded answer, including ones that end in onFailure.
                        super.call(response);

                        if (response.isSuccessed()) {
                            if (callback != null) callback.onSuccess(response.getData());
                        } else {
                            // A failed answer passes the server's message field to onFailure, not
                            // an exception.
                            if (callback != null) callback.onFailure(response.message);
                        }
                    }
                }, new NetworkErrorAction<Throwable>() {
            @Override
            public void call(Throwable error) {

                // Here the callback is told before the base network-error action runs, the reverse
                // of the success path. Throwable.getLocalizedMessage() can be null, so onFailure
                // may receive null.
                if (callback != null) callback.onFailure(error.getLocalizedMessage());

                super.call(error);
            }
        });

    }

    /**
     * The coordinates go as named parameters lng and lat. Swapping the arguments at a call site
     * would query a different point without any error.
     */
    public void loadMainDynamic(double lat, double lng, final ResultCallback<MainDynamicEntity> callback) {
        CommonRequest request = CommonRequest.create().addParam("lng", lng).addParam("lat", lat);

        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_MAIN_GET_MORELIST.getModuleName(), request, MainDynamicEntity.class,
                new TokenCheckAction<BaseResponse<MainDynamicEntity>>(RequestModuleEnum.USER_MAIN_GET_MORELIST.isVerifySign()) {
                    @Override
                    public void call(BaseResponse<MainDynamicEntity> response) {
                        super.call(response);

                        if (response.isSuccessed()) {
                            if (callback != null) callback.onSuccess(response.getData());
                        } else {
                            if (callback != null) callback.onFailure(response.message);
                        }
                    }
                }, new NetworkErrorAction<Throwable>() {
            @Override
            public void call(Throwable error) {

                if (callback != null) callback.onFailure(error.getLocalizedMessage());

                super.call(error);
            }
        });

    }

    /**
     * The id is not sent as a parameter; it is appended directly to the module name with no
     * separator. For id "42", the request uses the module name followed immediately by 42.
     */
    public void loadDiscountAction(String id, final ResultCallback<Boolean> callback) {
        CommonRequest request = CommonRequest.create();

        // The body is decoded only as BaseEntity; no payload from it reaches the caller.
        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_MAIN_GET_DISCOUNT_ACTION.getModuleName() + id, request, BaseEntity.class,
                new TokenCheckAction<BaseResponse<BaseEntity>>(RequestModuleEnum.USER_MAIN_GET_DISCOUNT_ACTION.isVerifySign()) {
                    @Override
                    public void call(BaseResponse<BaseEntity> response) {
                        super.call(response);

                        if (response.isSuccessed()) {
                            // In this branch isSuccessed() is true, so onSuccess always receives
                            // true. A refusal reaches the caller only through onFailure.
                            if (callback != null) callback.onSuccess(response.isSuccessed());
                        } else {
                            if (callback != null) callback.onFailure(response.message);
                        }
                    }
                }, new NetworkErrorAction<Throwable>() {
            @Override
            public void call(Throwable error) {

                if (callback != null) callback.onFailure(error.getLocalizedMessage());

                super.call(error);
            }
        });

    }

    /**
     * This uses requestList rather than request, so the answer is a BaseListResponse whose
     * getData() is the list of DiscountEntity, passed on as is.
     */
    public void loadDiscountList(final ResultCallback<List<DiscountEntity>> callback) {
        CommonRequest request = CommonRequest.create();

        App.getInstance().requestList(activity.getTaskId(), RequestModuleEnum.USER_MAIN_GET_DISCOUNT_LIST.getModuleName(), request, DiscountEntity.class,
                new TokenCheckAction<BaseListResponse<DiscountEntity>>(RequestModuleEnum.USER_MAIN_GET_DISCOUNT_LIST.isVerifySign()) {
                    @Override
                    public void call(BaseListResponse<DiscountEntity> response) {
                        super.call(response);

                        if (response.isSuccessed()) {
                            if (callback != null) callback.onSuccess(response.getData());
                        } else {
                            if (callback != null) callback.onFailure(response.message);
                        }
                    }
                }, new NetworkErrorAction<Throwable>() {
            @Override
            public void call(Throwable error) {

                if (callback != null) callback.onFailure(error.getLocalizedMessage());

                super.call(error);
            }
        });
    }

    /**
     * Same flow as loadDiscountList, but narrowed by the typeId parameter.
     */
    public void loadTypeDiscountList(int typeId, final ResultCallback<List<DiscountEntity>> callback) {
        CommonRequest request = CommonRequest.create().addParam("typeId", typeId);

        App.getInstance().requestList(activity.getTaskId(), RequestModuleEnum.USER_MAIN_GET_TYPE_DISCOUNT_LIST.getModuleName(), request, DiscountEntity.class,
                new TokenCheckAction<BaseListResponse<DiscountEntity>>(RequestModuleEnum.USER_MAIN_GET_TYPE_DISCOUNT_LIST.isVerifySign()) {
                    @Override
                    public void call(BaseListResponse<DiscountEntity> response) {
                        super.call(response);

                        if (response.isSuccessed()) {
                            if (callback != null) callback.onSuccess(response.getData());
                        } else {
                            if (callback != null) callback.onFailure(response.message);
                        }
                    }
                }, new NetworkErrorAction<Throwable>() {
            @Override
            public void call(Throwable error) {

                if (callback != null) callback.onFailure(error.getLocalizedMessage());

                super.call(error);
            }
        });
    }

    /**
     * Fetched with no parameters, in the same list form as the discount lists.
     */
    public void loadNewsList(final ResultCallback<List<NewsEntity>> callback) {
        CommonRequest request = CommonRequest.create();

        App.getInstance().requestList(activity.getTaskId(), RequestModuleEnum.USER_MAIN_GET_NEWS_LIST.getModuleName(), request, NewsEntity.class,
                new TokenCheckAction<BaseListResponse<NewsEntity>>(RequestModuleEnum.USER_MAIN_GET_NEWS_LIST.isVerifySign()) {
                    @Override
                    public void call(BaseListResponse<NewsEntity> response) {
                        super.call(response);

                        if (response.isSuccessed()) {
                            if (callback != null) callback.onSuccess(response.getData());
                        } else {
                            if (callback != null) callback.onFailure(response.message);
                        }
                    }
                }, new NetworkErrorAction<Throwable>() {
            @Override
            public void call(Throwable error) {

                if (callback != null) callback.onFailure(error.getLocalizedMessage());

                super.call(error);
            }
        });
    }
}
