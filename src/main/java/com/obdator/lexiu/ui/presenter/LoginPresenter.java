/*
 * Runs the sign-in flows: requesting an SMS code, phone-and-code login, WeChat login, binding a
 * phone to a WeChat account, and logout. Each sends a CommonRequest through App with a module name
 * from RequestModuleEnum, and each reply handler calls super.call first for the token check. A
 * successful login or binding stores the token in App, finishes every activity on AppActivityStack
 * and opens MainActivity. WeChat login and logout instead hand their result to a ResultCallback,
 * so the caller decides what follows.
 */
package com.obdator.lexiu.ui.presenter;

import android.content.Intent;

import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.AppActivityStack;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.BaseEntity;
import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.LoginEntity;
import com.obdator.lexiu.ui.activity.BindPhoneActivity;
import com.obdator.lexiu.ui.activity.MainActivity;
import com.obdator.lexiu.utils.ToastUtils;

public class LoginPresenter extends BasePresenter {
	
	public LoginPresenter(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * The number is sent as mob without being checked, so callers can run isValidPhone first. Both
	 * success and failure only show a toast.
	 */
	public void sendSmsCode(String phone) {
		CommonRequest request = CommonRequest.create().addParam("mob", phone);
		App.getInstance().request(activity.getTaskId(), RequestModuleEnum.SYS_GET_SMS_CODE.getModuleName(), 
				request, BaseEntity.class, new TokenCheckAction<BaseResponse<BaseEntity>>(RequestModuleEnum.SYS_GET_SMS_CODE.isVerifySign()) {
					@Override
					public void call(BaseResponse<BaseEntity> response) {
						super.call(response);
						if(response.isSuccessed()) {
							ToastUtils.showToast("发送成功");
						}else {
							ToastUtils.showToast(response.message);
						}
					}
		}, new NetworkErrorAction<Throwable>());
	}
	
	/**
	 * The callback gets true on success, or the server message on failure. Nothing stored in App
	 * is changed here.
	 */
	public void logout(final ResultCallback<Boolean> callback) {
		CommonRequest request = CommonRequest.create();
		App.getInstance().request(activity.getTaskId(), RequestModuleEnum.SYS_LOGOUT_ACTION.getModuleName(), 
				request, BaseEntity.class, new TokenCheckAction<BaseResponse<BaseEntity>>(RequestModuleEnum.SYS_LOGOUT_ACTION.isVerifySign()) {
					@Override
					public void call(BaseResponse<BaseEntity> response) {
						super.call(response);
						if(response.isSuccessed()) {
							if(callback != null) {
								callback.onSuccess(true);
							}
						}else {
							if(callback != null) {
								callback.onFailure(response.message);
							}
						}
					}
		}, new NetworkErrorAction<Throwable>());
	}
	
	/**
	 * type goes out as the integer 2 here and in wechatLogin, but as the string "2" in login.
	 */
	public void bindPhone(final String phone, String verifyCode, final String openId, final String accessToken) {
		CommonRequest request = CommonRequest.create().addParam("mob", phone).addParam("accessToken", accessToken)
				.addParam("openId", openId).addParam("type", 2).addParam("verifyCode", verifyCode);
		App.getInstance().request(activity.getTaskId(), RequestModuleEnum.SYS_BIND_PHONE_ACTION.getModuleName(), 
				request, LoginEntity.class, new TokenCheckAction<BaseResponse<LoginEntity>>(RequestModuleEnum.SYS_BIND_PHONE_ACTION.isVerifySign()) {
					@Override
					public void call(BaseResponse<LoginEntity> response) {
						super.call(response);
						if(response.isSuccessed()) {
							// If a successful reply says no phone is bound, BindPhoneActivity is
							// opened again with the same openId and accessToken, and nothing is
							// stored in App.
							if(!response.getData().isBindPhone()) {
								Intent intent = new Intent();
								intent.putExtra("accessToken", accessToken);
								intent.putExtra("openId", openId);
								intent.setClass(activity, BindPhoneActivity.class);
								activity.startActivity(intent);
							}else {
								// Token, phone, nickname and head image all come from the reply.
								// This differs from login, which stores the phone number the user
								// typed.
								App.getInstance().setToken(response.getData().getTokenId());
								App.getInstance().setPhone(response.getData().getPhone());
								App.getInstance().setNickName(response.getData().getNickName());
								App.getInstance().setHeadImg(response.getData().getHeadImg());
								ToastUtils.showToast("绑定成功");
								// Like login, every screen (the WeChat login under this one too) is
								// finished, so Back does not lead to the login screens.
								AppActivityStack.finishAll();
								activity.openActivity(MainActivity.class);
							}
						}else {
							ToastUtils.showToast(response.message);
						}
					}
		}, new NetworkErrorAction<Throwable>());
	}
	
	/**
	 * A failed reply and a transport error both reach callback.onFailure. For an error, the error
	 * text is the Throwable's localized message, which can be null.
	 */
	public void wechatLogin(String code, final ResultCallback<BaseResponse<LoginEntity>> callback) {
		CommonRequest request = CommonRequest.create().addParam("type", 2).addParam("code", code);
		App.getInstance().request(activity.getTaskId(), RequestModuleEnum.SYS_WXLOGIN_ACTION.getModuleName(), 
				request, LoginEntity.class, new TokenCheckAction<BaseResponse<LoginEntity>>(RequestModuleEnum.SYS_WXLOGIN_ACTION.isVerifySign()) {
					@Override
					public void call(BaseResponse<LoginEntity> response) {
						super.call(response);
						if(response.isSuccessed()) {
							if(callback != null) {
								callback.onSuccess(response);
							}
						}else {
							if(callback != null) {
								callback.onFailure(response.message);
							}
						}
					}
		}, new NetworkErrorAction<Throwable>() {
			@Override
			public void call(Throwable error) {
				// super.call shows the shared connectivity toast before the caller is told of the
				// failure.
				super.call(error);
				if(callback != null) {
					callback.onFailure(error.getLocalizedMessage());
				}
			}
		});
	}
	
	/**
	 * Also sends App's regId. The phone parameter is final so the reply handler can store the
	 * number the user typed.
	 */
	public void login(final String phone, String verifyCode) {
		CommonRequest request = CommonRequest.create().addParam("mob", phone).
				addParam("regId", App.getInstance().getRegId()).addParam("type", "2").addParam("verifyCode", verifyCode);
		App.getInstance().request(activity.getTaskId(), RequestModuleEnum.SYS_LOGIN_ACTION.getModuleName(), 
				request, LoginEntity.class, new TokenCheckAction<BaseResponse<LoginEntity>>(RequestModuleEnum.SYS_LOGIN_ACTION.isVerifySign()) {
					@Override
					public void call(BaseResponse<LoginEntity> response) {
						super.call(response);
						if(response.isSuccessed()) {
							App.getInstance().setToken(response.getData().getTokenId());
							App.getInstance().setPhone(phone);
							// Every existing screen is finished before MainActivity opens, so Back
							// from the main screen does not return to the login screens.
							AppActivityStack.finishAll();
							activity.openActivity(MainActivity.class);
						}else {
							ToastUtils.showToast(response.message);
						}
					}
		}, new NetworkErrorAction<Throwable>());
	}
	
}
