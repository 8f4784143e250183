/*
 * Shared base for presenters. It holds the owning activity, turns an invalid-token reply into a
 * logout back to the WeChat login screen, and validates phone and verification-code input, showing
 * a toast for each rejection. TokenCheckAction and NetworkErrorAction are the reply and error
 * handlers that subclasses hand to App's request calls. Being inner classes, they reach the
 * activity and handleTokenInvalid of the presenter that created them.
 */
package com.obdator.lexiu.ui.presenter;

import android.text.TextUtils;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.AppActivityStack;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.entity.response.Response;
import com.obdator.lexiu.ui.activity.WeixinLoginActivity;
import com.obdator.lexiu.utils.ToastUtils;

import rx.functions.Action1;

public class BasePresenter {
	/**
	 * Supplies the task id for requests and is used to open screens, read resources and finish.
	 * Subclasses access it directly.
	 */
	public BaseActivity activity;
	
	public BasePresenter(BaseActivity activity) {
		this.activity = activity;
	}
	
	// An expired token clears the login and sends the user back to the WeChat login screen
	public void handleTokenInvalid(Response response) {
		if(response.isTokenInValid()) {
			App.getInstance().clearLoginInfo();
			AppActivityStack.finishAll();
			activity.openActivity(WeixinLoginActivity.class);
		}
	}
	
	/**
	 * Checks only emptiness and a length of exactly 11. For example, "13800138000" passes while
	 * the 10-character "1380013800" fails; the characters themselves are not checked.
	 */
	public boolean isValidPhone(String phone) {
		if(TextUtils.isEmpty(phone)) {
			ToastUtils.showToast("请先填写手机号");
			return false;
		}
		if(phone.length() != 11) {
			ToastUtils.showToast("请填写正确的手机号");
			return false;
		}
		return true;
	}
	
	public boolean isValidVerifyCode(String verifyCode) {
		if(TextUtils.isEmpty(verifyCode)) {
			ToastUtils.showToast("请先填写验证码");
			return false;
		}
		// matches needs the whole string to be digits, so "12a4" fails and "0042" passes. There is
		// no length limit.
		if(!verifyCode.matches("[0-9]+")) {
			ToastUtils.showToast("请填写正确的验证码");
			return false;
		}
		return true;
	}

	public interface ResultCallback<T> {
		void onSuccess(T result);
		void onFailure(String error);
	}
	
	public interface SimpleCallback {
		void run();
	}
	
	/**
	 * Subclasses override call and invoke super.call first, so the token check runs before the
	 * reply is used.
	 */
	public class TokenCheckAction<T> implements Action1<T> {
		private boolean checkToken;
		
		public TokenCheckAction(boolean checkToken) {
			this.checkToken = checkToken;
		}
		
		@Override
		public void call(T t) {
			if(checkToken) {
				// The cast treats the reply as a Response, and it happens only when checkToken is
				// true.
				handleTokenInvalid((Response) t);
			}
		}
	}
	
	public class NetworkErrorAction<T> implements Action1<T> {
		
		@Override
		public void call(T t) {
			// The toast depends on current connectivity, not on the error: with no network it
			// shows the no-network text, otherwise the server-timeout text.
			if(!App.getNetworkInfo().isAvailable) {
				ToastUtils.showToast(activity.getResources().getString(R.string.toast_no_net));
			}else {
				ToastUtils.showToast(activity.getResources().getString(R.string.toast_server_tomeout));
			}
		}
	}
}
