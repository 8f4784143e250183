/*
 * Runs two server checks for the hosting activity: whether the installed app version is current,
 * and whether service is open at a coordinate. Each request goes through App.getInstance() with
 * the activity's task id and a module name from RequestModuleEnum. Replies come back to anonymous
 * TokenCheckAction subclasses, which cast the raw Object to a typed BaseResponse and run the base
 * handling before their own logic. Results reach callers through an optional SettingView or
 * ResultCallback, and each is checked for null before use.
 */
package com.obdator.lexiu.ui.presenter;

import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.common.util.LogUtil;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.OpenCityEntity;
import com.obdator.lexiu.entity.response.SysEntity;
import com.obdator.lexiu.ui.view.SettingView;
import com.obdator.lexiu.utils.ToastUtils;

public class LocationPresenter extends BasePresenter {

    public LocationPresenter(BaseActivity activity){
        super(activity);
    }

    /**
     * The version parameters are fixed literals in the request, not values read from the installed
     * package.
     */
    public void checkVersion(final SettingView settingView){
        CommonRequest request =
                CommonRequest.create()
                        .addParam("nowVersionId", 17)
                        .addParam("type", 2);
        App.getInstance().request(activity.getTaskId(),
                RequestModuleEnum.SYS_CHECK_VERSION_STATE.getModuleName(),
                request, SysEntity.class,
                new TokenCheckAction(RequestModuleEnum.SYS_CHECK_VERSION_STATE.isVerifySign()){
                    @Override
                    public void call(Object o){
                        // The cast is unchecked; the typed handler relies on the reply having been
                        // decoded as SysEntity, as requested above.
                        onVersionChecked((BaseResponse) o);
                    }

                    public void onVersionChecked(BaseResponse<SysEntity> response){
                        super.call(response);
                        // A failed response produces no view call here; any handling of it rests
                        // with the base action.
                        if(response.isSuccessed()){
                            // The server reports whether the client is the latest version, and
                            // needUpdate is its negation. So isIsLastVersion true leads to
                            // onAlreadyLatest, and false leads to the update dialog.
                            boolean needUpdate = !response.getData().isIsLastVersion();
                            if(!needUpdate){
                                if(settingView!=null) {
                                    settingView.onAlreadyLatest();
                                }
                            } else {
                                if(response.getData().isIsForce()){ //强制
                                    if(!needUpdate) {ToastUtils.showToast("需要强制更新,链接为"+response.getData().getUrl());}
                                } else { //不需要强制更新
                                    if(!needUpdate) {ToastUtils.showToast("不需要强制更新,链接为"+response.getData().getUrl());}
                                }
                                // The view receives both the download url and the force flag. This
                                // branch is reached only when needUpdate is true.
                                if(settingView!=null) {
                                    settingView.showUpdateDialog(response.getData().getUrl(), response.getData().isIsForce());
                                }
                            }
                        }
                    }
                },
                new NetworkErrorAction());
    }

    /**
     * Coordinates are sent as lat then lng, the reverse of the order used by the address lookup.
     */
    public void checkOpenStatus(double lat, double lng, final ResultCallback<Boolean> callback){
        CommonRequest request = CommonRequest.create()
                .addParam("lat", lat)
                .addParam("lng", lng);
        App.getInstance().request(activity.getTaskId(),
                RequestModuleEnum.SYS_GET_OPEN_STATUS_INFO.getModuleName(),
                request, OpenCityEntity.class,
                new TokenCheckAction(RequestModuleEnum.SYS_GET_OPEN_STATUS_INFO.isVerifySign()){
                    @Override
                    public void call(Object o){
                        onOpenStatusLoaded((BaseResponse) o);
                    }

                    public void onOpenStatusLoaded(BaseResponse<OpenCityEntity> response){
                        super.call(response);
                        if(response.isSuccessed()){
                            // The callback fires with true only when the city is not open. For an
                            // open city only a log line is written, so callers get no callback in
                            // that case.
                            if(!response.data.isOpen()){
                                if(callback!=null){
                                    callback.onSuccess(true);
                                }
                                LogUtil.error("当前城市未开通");
                            } else {
                                LogUtil.error("当前城市已开通");
                            }
                        }
                    }
                },
                new NetworkErrorAction(){
                    @Override
                    public void call(Object o){
                        onOpenStatusError((Throwable) o);
                    }

                    // Passes the throwable's localized message to the callback first, then lets
                    // the base NetworkErrorAction handle the same error.
                    public void onOpenStatusError(Throwable e){
                        if(callback!=null){
                            callback.onFailure(e.getLocalizedMessage());
                        }
                        super.call(e);
                    }
                });
    }
}
