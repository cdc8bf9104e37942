/*
 * Shows a mobile store site in a full-screen X5 WebView, with a splash layout over it and a
 * progress bar driven by the page load. onCreate wires the WebView clients, applies settings in
 * initView, then loads the home URL. Each finished page load records whether the page is one of
 * four top-level pages. onBackPressed reads that flag to choose between going back in history and
 * the two-press exit in exit(). The first finished page also starts a fade that hides the splash.
 */
package com.bravomex.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class MainActivity extends Activity {

    /**
     * The four top-level pages; a finished load whose URL exactly equals one of these makes Back
     * exit instead of going back.
     */
    private static final String homeMainPage = "https://m.store.example/";//首页
    private static final String homeFoundPage = "https://m.store.example/cwap_found_list.html";//发现
    private static final String homeUserPage = "https://m.store.example/cwap_user.html";//我的
    private static final String homeTypePage = "https://m.store.example/cwap_pro_cat.html";//分类

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private RelativeLayout mSplashLayout;

    /**
     * Written by onPageFinished and read by onBackPressed; true while the current page is a
     * top-level page.
     */
    private boolean isExitApp = false;

    /**
     * Guards the splash fade so it starts only once, on the first finished page, not on later
     * navigations.
     */
    private boolean isFirstPageLoaded = false;

    private long loadTime = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mWebView = findViewById(R.id.webView);
        mSplashLayout = findViewById(R.id.layout_image);
        mProgressBar = findViewById(R.id.progress_bar);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("MainActivity", "----shouldOverrideUrlLoading" + url);
                // Returning false lets the WebView load every URL itself.
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                Log.d("MainActivity", "----onPageFinished" + url);
                super.onPageFinished(webView, url);
                //返回上一页或者退出程序
                if (url.equals(homeMainPage)||url.equals(homeTypePage)||url.equals(homeFoundPage)||url.equals(homeUserPage)) {
                    isExitApp = true;
                } else {
                    isExitApp = false;
                }
                //第一次进入页面时播放动画
                if (!isFirstPageLoaded) {
                    isFirstPageLoaded = true;
                    mSplashLayout.startAnimation(startAlphaAnimation());
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // The reported progress (0 to 100) goes straight into the bar.
                mProgressBar.setProgress(i);
            }
        });
        // Settings are applied before loadUrl so the first request already uses them.
        initView();
        mWebView.loadUrl("https://m.store.example");
    }

    private void initView() {
        WebSettings wSet = mWebView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setAppCacheEnabled(true);
        // Serves a cached copy whenever one exists, even a stale one, and goes to the network only
        // when nothing is cached.
        wSet.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wSet.setSupportZoom(true);                                          //支持缩放
        wSet.setAppCacheEnabled(true);                                      //开启应用程序缓存
        wSet.setDomStorageEnabled(true);
        wSet.setUseWideViewPort(true);                                      //自适应网页尺寸
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //默认缩放模式
        wSet.setDisplayZoomControls(true);                                  //界面显示控制
        wSet.setDefaultFontSize(12);                                        //字体大小
    }

    @Override
    public void onBackPressed() {
        // Goes back only while history exists and the page is not top-level; otherwise Back falls
        // to the two-press exit.
        if (mWebView != null && mWebView.canGoBack() && !isExitApp) {
            mWebView.goBack();
        } else {
            exit();
        }
    }

    /**
     * Time of the last press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;

    /**
     * 退出程序
     */
    public void exit() {
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 is 1500
        // ms later, not over 2000, so the app closes; a press at 12500 would show the toast again
        // instead.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                    .show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // Ends the whole process after finishing this activity.
            System.exit(0);
        }
    }

    /**
     * 启动透明度动画
     *
     * @return AlphaAnimation
     */
    public AlphaAnimation startAlphaAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setFillAfter(true);// 设置动画结束后保持动画终止状态
        animation.setDuration(2000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE removes the splash from layout, and clearAnimation drops the kept
                // fill-after state once it is hidden.
                mSplashLayout.setVisibility(View.GONE);
                mSplashLayout.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }
}
