/*
 * Generic in-app browser: launch packs a URL and an optional title into the intent, and initView
 * reads them back to set the header and load the page. When no title is passed, a chrome client
 * copies each received page title into the header instead. The WebView is destroyed before the
 * activity's own teardown.
 */
package com.galnelor.doc.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 网页：标题栏加 WebView。
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Passes a null title, which turns on the page-title behaviour in initView.
     */
    public static void launch(Context context, String url) {
        launch(context, url, null);
    }

    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        // With a null title the header starts empty and is filled once the page reports its title.
        tvTitle.setText(bundle.getString("title"));
        // Links open in this WebView instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        // Without a given title the page's own title is shown.
        if (bundle.getString("title") == null) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    tvTitle.setText(title);
                }
            });
        }
        webView.loadUrl(bundle.getString("url"));
    }

    @OnClick(R.id.ibtn_left)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView is released while the activity is still
        // being torn down.
        webView.destroy();
        super.onDestroy();
    }
}
