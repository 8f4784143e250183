/*
 * A WebView that adds a thin progress bar as a child and sets up JavaScript, zoom, caching and
 * pop-up handling when it is built. Every constructor runs setupViews, which installs ChromeClient
 * and UrlLoadingClient. ChromeClient reports page progress back through updateProgress, and
 * UrlLoadingClient keeps link navigation in this same view. The cache mode is chosen once, from
 * network availability at construction.
 */
package com.obdator.lexiu.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdator.lexiu.common.util.DensityUtil;
import com.obdator.lexiu.utils.NetworkUtils;

import java.io.File;

/**
 * WebView视图
 */
public class Html5WebView extends WebView {

    private String pageUrl;

    /**
     * Child bar created in setupViews; hidden once a load reports 100.
     */
    private ProgressView progressView;
    /**
     * Kept because setupViews, called from the constructors, needs it for dp conversion, the
     * network check and the cache directory.
     */
    private Context context;

    public Html5WebView(Context context) {
        super(context);
        this.context=context;
        setupViews();
    }

    public Html5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        setupViews();
    }

    public Html5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        setupViews();
    }

    private void setupViews() {

        //进度条
        progressView = new ProgressView(context);
        // Full width and 4dp tall; starting at 10 keeps the bar visible before the first progress
        // callback.
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(4,context)));
        progressView.setColor(Color.parseColor("#ff9800"));
        progressView.setProgress(10);
        addView(progressView);//添加进度条

        //webSettings
        WebSettings webSettings= this.getSettings();
        webSettings.setSupportZoom(true);//支持缩放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1 /* 7 */) {
            webSettings.setLoadWithOverviewMode(true);
        }
        webSettings.setUseWideViewPort(true);//缩放
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);//允许js运行
        webSettings.setSupportMultipleWindows(true);

        // These run after the base settings, so the setSupportMultipleWindows(false) inside
        // allowWindowOpen is the value left in effect.
        configureCache(webSettings);
        // 允许网页中打开的窗口
        allowWindowOpen(webSettings);

        //视图设置
        this.setWebChromeClient(new ChromeClient());
        this.setWebViewClient(new UrlLoadingClient());

    }

    /**
     * 允许网页弹出跳转
     * @param settings
     */
    private void allowWindowOpen(WebSettings settings){
        settings.setSupportMultipleWindows(false);
        // Works with ChromeClient.onCreateWindow, which hands a script's window request the
        // current view.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * 进度条变化
     * @param newProgress
     */
    public void updateProgress(int newProgress) {
        if (progressView == null)
            return;

        // 100 hides the bar and other values move it; nothing here makes it visible again for a
        // later load.
        if (newProgress == 100) {
            progressView.setVisibility(GONE);
        } else {
            progressView.setProgress(newProgress);
        }
    }

    /**
     * 缓存设置
     * @param settings
     */
    private void configureCache(WebSettings settings){

        //缓存设置
        if (NetworkUtils.isNetworkAvailable(context)) {
            // 有网络使用默认缓存策略
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // 没有网络使用本地缓存
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // DOM storage, database storage and the app cache are turned on only when a cache
        // directory exists, and that directory's path becomes the app cache path.
        File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            String cachePath = cacheDir.getAbsolutePath();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1/* 7 */) {
                settings.setDomStorageEnabled(true); // 开启 DOM storage API
                                                        // 功能
                settings.setDatabaseEnabled(true); // 开启 database storage
                                                    // API 功能
                settings.setAppCacheEnabled(true); // 开启Application Cache功能
                settings.setAppCachePath(cachePath);

            }

        }

    }

    /**
     * 视图控制加载
     */
    public static class ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The cast is guarded so this client does nothing extra when attached to a plain
            // WebView.
            if (view instanceof Html5WebView) {
                ((Html5WebView) view).updateProgress(newProgress);
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Passing false, false denies geolocation and does not remember the answer, so the
            // page is asked again on its next request.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        // 当js中调用window.open()方法时触发
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, android.os.Message resultMsg) {
            // resultMsg.obj carries a WebViewTransport, and setting this same view into it before
            // sending loads the new window's content here instead of in a separate view. Returning
            // true reports that a window was supplied.
            WebView.WebViewTransport webView = (WebView.WebViewTransport) resultMsg.obj;
            webView.setWebView(view);// 将当前webview传给resultMsg
            resultMsg.sendToTarget();// 执行

            return true;
        }
    }

    public static class UrlLoadingClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {

            // Loading the URL here and returning true keeps every navigation inside this view
            // instead of passing it to another app.
            view.loadUrl(url);

            return true;
        }
    }
}
