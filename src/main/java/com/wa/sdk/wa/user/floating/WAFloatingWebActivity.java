/*
 * Opens the URL passed in the "WebUrl" extra in a full-size WebView with JavaScript turned on, and
 * closes at once if the extra is missing or empty. The header gives close and side controls that
 * finish the activity, and a back control that steps back through the WebView history. A chrome
 * client shows load progress, and a JavaScript bridge named WingSDK lets the page open customer
 * help through WACscProxy, after which the activity closes.
 */
package com.wa.sdk.wa.user.floating;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.csc.WACscProxy;
import com.wa.sdk.wa.LogTags;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.base.BaseActivity;

public class WAFloatingWebActivity extends BaseActivity {

    /**
     * Stays null when onCreate finishes early on an empty URL.
     */
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * 打开内部浏览器
     */
    public static boolean startActivity(Activity context, String url) {
        Intent intent = new Intent(context, WAFloatingWebActivity.class);
        intent.putExtra("WebUrl", url);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.wa_sdk_anim_in_from_left, R.anim.wa_sdk_anim_out_to_left);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wa_floating_web);
        // Applied after setContentView, so the activity's window is stretched to the full width
        // and height.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        Intent intent = getIntent();
        String url = intent.getStringExtra("WebUrl");
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(LogTags.TAG, "FloatingWebActivity", "init error: WebUrl is empty.");
            closeActivity();
            return;
        }
        // Must run before setupWebView and loadUrl, because ProgressChromeClient writes to the
        // progressBar field set here.
        initActionBar();
        webView = findViewById(R.id.wa_sdk_webview);
        setupWebView(webView);
        webView.loadUrl(url);
        LogUtil.d(LogTags.TAG, "FloatingWebActivity", "open url:" + url);
    }


    private void initActionBar() {
        ImageView ivClose = findViewById(R.id.wa_sdk_iv_close);
        ivClose.setOnClickListener(this::onCloseClicked);
        ImageView ivBack = findViewById(R.id.wa_sdk_iv_back);
        ivBack.setOnClickListener(this::onBackClicked);
        TextView tvTitle = findViewById(R.id.wa_sdk_tv_title);
        View viewSide = findViewById(R.id.wa_sdk_view_side);
        viewSide.setOnClickListener(this::onSideClicked);
        progressBar = findViewById(R.id.wa_sdk_progress);
    }

    private void onCloseClicked(View view) {
        closeActivity();
    }

    private void onBackClicked(View view) {
        goBack();
    }

    private void onSideClicked(View view) {
        closeActivity();
    }

    /**
     * 设置浏览器相关配置
     */
    private void setupWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        // 开启javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        // 不显示缩放按钮
        webSettings.setDisplayZoomControls(false);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);

        // 将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // A plain WebViewClient makes links load inside this WebView rather than being handed to
        // another app.
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new WebViewClient());
        WebJsInterface jsInterface = new WebJsInterface(this);
        // Exposes the bridge to page scripts under the global name WingSDK.
        webView.addJavascriptInterface(jsInterface, "WingSDK");
    }

    private static class WebJsInterface {
        private final WAFloatingWebActivity activity;

        public WebJsInterface(WAFloatingWebActivity activity) {
            this.activity = activity;

        }

        @JavascriptInterface
        public void openAiHelp() {
            WACscProxy.openAiHelpV2();
            if (activity != null) {
                activity.closeActivity();
            }
        }
    }

    private void goBack() {
        if (webView == null) {
            return;
        }
        // With no history, the back control does nothing and does not close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar stays visible until progress reaches 100 and is then hidden.
            progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }


    /**
     * Plays the same animation pair that startActivity applies when opening.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.wa_sdk_anim_in_from_left, R.anim.wa_sdk_anim_out_to_left);
    }
}
