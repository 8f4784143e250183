/*
 * Lays a loading overlay or an error overlay over a container, and removes it again. Each overlay
 * gets a fixed id after it is added, and the remove methods find it by that id. Because of this,
 * showing either overlay first removes any existing loading or error overlay. The error overlay's
 * image and text depend on the network state cached in App, and its retry targets call the
 * caller's listener only while a network is present.
 */
package com.obdator.lexiu.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.common.img.glide.GlideImageLoader;

/**
 * loading、error视图辅助类
 */
public class StateViewHelper {

    /**
     * Loading标志视图
     */
    public static final int loadingViewId = R.id.loading_view;
    /**
     * 缺省无数据提示视图
     */
    public static final int errorViewId = R.id.error_view;

    /**
     * 显示loading
     *
     * @param root          根节点
     * @param context       上下文
     */
    public static void showLoading(ViewGroup root, Context context) {
        if (root == null) {
            return;
        }
        removeError(root);
        removeLoading(root);
        // Inflated without a parent, so the layout's own root params are dropped and the params
        // built below are the ones used.
        View loading = LayoutInflater.from(context).inflate(R.layout.layout_loading_view, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        GlideImageLoader.loadResId(context, (ImageView) loading.findViewById(R.id.iv_loading), R.mipmap.loading_fresco);
        root.addView(loading, params);
        // The id is assigned after the view is added, so that removeLoading can later find this
        // view with findViewById.
        loading.setId(loadingViewId);
    }

    /**
     * Reads the network state cached by App rather than querying the system. Whenever it returns
     * false it also shows a toast, including when showError calls it.
     */
    public static boolean isNetworkConnected() {
        boolean isConnected = (App.getNetworkInfo() == null) ? false : App.getNetworkInfo().isAvailable;
        if (!isConnected) {
            ToastUtils.showToast("无网络响应");
        }
        return isConnected;
    }

    /**
     * 显示error视图
     *
     * @param root       根节点
     * @param context    上下文
     * @param listener 重试刷新事件回调
     */
    public static void showError(ViewGroup root, final Context context, final View.OnClickListener listener) {
        if (root == null) {
            return;
        }
        removeLoading(root);
        removeError(root);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_error_view, null);


        ImageView icon = (ImageView) emptyView.findViewById(R.id.iv_no_network);
        TextView emptyHint = (TextView) emptyView.findViewById(R.id.empty_txt);
        TextView txtRetry = (TextView) emptyView.findViewById(R.id.txt_retry);
        // With no network, this check also shows the toast from isNetworkConnected, so showing the
        // error screen offline shows a toast as well.
        if (!isNetworkConnected()) {
            icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.load_no_net));
            emptyHint.setText(R.string.no_net);
        } else {
            icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.load_no_server));
            emptyHint.setText(R.string.no_server);
        }

        // The whole error area and the retry text forward to the same listener. A click while
        // offline only shows the toast and does not call the listener.
        if ((emptyView != null) && (listener != null)) {
            emptyView.findViewById(R.id.llayout_error).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if ((listener != null) && (isNetworkConnected())) {
                        listener.onClick(v);
                    }
                }
            });
        }

        if (txtRetry != null) {
            txtRetry.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if ((listener != null) && (isNetworkConnected())) {
                        listener.onClick(v);
                    }
                }
            });
        }


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(emptyView, params);
        emptyView.setId(errorViewId);
    }

    /**
     * 移除loading
     *
     * @param root 根节点
     */
    public static void removeLoading(ViewGroup root) {
        if (root == null) {
            return;
        }
        View loadingView = root.findViewById(loadingViewId);
        if (loadingView != null) {
            // The view is hidden first; removeView then detaches it only if it is a direct child
            // of root.
            loadingView.setVisibility(View.GONE);
            root.removeView(loadingView);
        }
    }

    /**
     * 移除error视图
     *
     * @param root 根节点
     */
    public static void removeError(ViewGroup root) {
        if (root == null) {
            return;
        }
        View errorView = root.findViewById(errorViewId);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            root.removeView(errorView);
        }
    }

}
