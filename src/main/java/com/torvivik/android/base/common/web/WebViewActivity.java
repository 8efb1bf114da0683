/*
 * Shows a web page with the same title bar, progress strip and full-screen handling as the game
 * host, and adds payment hooks and an image picker for file inputs. start and startWithTitle pass
 * the URL, and optionally the title, through the Intent; initView loads the URL and installs the
 * Chrome client, view client, download listener and a JavaScript bridge. The page calls the bridge
 * after a successful top-up, which posts events on the default EventBus; onEvent receives the
 * payment-success message and closes the page. File inputs go through onShowFileChooser, which
 * stores filePathCallback until onActivityResult hands the picked URIs back.
 */
package com.torvivik.android.base.common.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvivik.android.util.EventTracker;
import com.torvivik.android.binding.WebActivityBinding;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebViewActivity extends BaseActivity<WebActivityBinding> {

    /**
     * Exposed to page script under the name "onSuccess", so the page calls onSuccess.onSuccess().
     * WebView runs bridge methods on its own background thread, and this method only posts events.
     */
    static class JsBridge {
        @JavascriptInterface
        public void onSuccess() {
            EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
            // 充值之后paypal需要结束关闭当前页面
            EventBus.getDefault().post("EVENT_PAYPAL_SUCCESS");
        }
    }

    private static String urlExtra = "url";
    private static String titleExtra = "title";

    private WebChromeClient chromeClient;

    private String title;
    private String url;

    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    private String failingUrl;

    private int pageWidth = 0;
    private boolean widthMeasured = false;
    /**
     * The page's pending file-input callback. It is set by onShowFileChooser and must be answered
     * once, then cleared, by handleFileChooserResult.
     */
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    protected int getLayoutId() {
        return 2131558469;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            url = getIntent().getStringExtra(urlExtra);
            title = getIntent().getStringExtra(titleExtra);
        }
    }

    @Override
    protected void initView() {
        setupWindow();

        binding.progressLayout.setVisibility(View.VISIBLE);
        binding.progressLayout.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (!widthMeasured) {
                pageWidth = binding.progressLayout.getMeasuredWidth();
                widthMeasured = true;
            }
            return true;
        });
        binding.tvTitle.setText(title);
        binding.ivBack.setOnClickListener(v -> finish());

        WebViewUtils.setUp(binding.webView);

        if (!ObjectUtils.isEmpty(url)) {
            binding.webView.loadUrl(url);
        }

        chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // When either view is missing, the strip is left alone and the progress is only
                // forwarded to super.
                if (ObjectUtils.isNull(binding.progressBar) || ObjectUtils.isNull(binding.progressLayout)) {
                    super.onProgressChanged(view, newProgress);
                    return;
                }
                ViewGroup.LayoutParams params = binding.progressBar.getLayoutParams();
                if (newProgress == 100) {
                    binding.progressLayout.setVisibility(View.GONE);
                } else {
                    binding.progressLayout.setVisibility(View.VISIBLE);
                    // Same scaling as the game host: pageWidth 1080 at 25 percent gives 270 px;
                    // progress 0, or an unmeasured width, gives 100 px.
                    if (pageWidth == 0 || newProgress == 0)
                        params.width = 100;
                    else params.width = pageWidth * newProgress / 100;
                    binding.progressBar.setLayoutParams(params);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onHideCustomView() {
                binding.webContainer.setVisibility(View.VISIBLE);
                if (!ObjectUtils.isNull(customView)) {
                    customView.setVisibility(View.GONE);
                    binding.fullscreenContainer.removeView(customView);
                    customView = null;
                    binding.fullscreenContainer.setVisibility(View.GONE);
                    try {
                        if (!ObjectUtils.isNull(customViewCallback)) {
                            customViewCallback.onCustomViewHidden();
                        }
                    } catch (Throwable e) {
                        LogUtils.logError(e);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A second full-screen request while one is showing is refused through its own
                // callback.
                if (!ObjectUtils.isNull(customView)) {
                    callback.onCustomViewHidden();
                } else {
                    binding.fullscreenContainer.addView(view);
                    customView = view;
                    customViewCallback = callback;
                    binding.webContainer.setVisibility(View.GONE);
                    binding.fullscreenContainer.setVisibility(View.VISIBLE);
                    binding.fullscreenContainer.bringToFront();
                }
                super.onShowCustomView(view, callback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true promises the WebView that this callback will be answered. Request
                // code 101 ties the picker result back in onActivityResult.
                WebViewActivity.this.filePathCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                Intent chooserIntent = Intent.createChooser(intent, "File Browser");
                startActivityForResult(chooserIntent, 101);
                return true;
            }
        };

        binding.webView.setWebChromeClient(chromeClient);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    LogUtils.log("onPageFinished,failUrl:" + failingUrl + ",url:" + url);
                    super.onPageFinished(view, url);
                    WebViewUtils.onPageLoaded(view);
                } catch (Throwable e) {
                    LogUtils.logError(e);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                failingUrl = "";
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.log("onReceivedError:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
                WebViewActivity.this.failingUrl = failingUrl;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError e) {
                LogUtils.log("onReceivedSslError:" + e);
                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                builder.setMessage(getString(2131821903));
                builder.setPositiveButton(getString(2131820899), (dialog, which) -> handler.cancel());
                builder.setNegativeButton(getString(2131820742), (dialog, which) -> handler.cancel());
                builder.setOnKeyListener((dialog, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 统计支付结果页面的打开
                trackPayment(request.getUrl().toString());
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        binding.webView.setDownloadListener(new WeakDownloadListener(this));
        // The name given here becomes a global object in page script and must match what the
        // payment page calls.
        binding.webView.addJavascriptInterface(new JsBridge(), "onSuccess");

        CookieManager.getInstance().setAcceptCookie(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or with no pending callback, are ignored.
        if (requestCode == 101) {
            if (filePathCallback == null) {
                return;
            }
            if (data != null && resultCode == Activity.RESULT_OK) {
                data.getData();
            }
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        try {
            binding.webContainer.removeView(binding.webView);
            binding.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            binding.webView.stopLoading();
            binding.webView.getSettings().setJavaScriptEnabled(false);
            binding.webView.clearHistory();
            binding.webView.clearView();
            binding.webView.removeAllViews();
            binding.webView.destroy();
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
        customView = null;
        customViewCallback = null;
        // The user-info refresh is posted on destroy as well as on the back-key exit, so every way
        // of closing triggers it.
        EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
        super.onDestroy();
    }

    /**
     * Receives String events from the default EventBus; only the payment-success message closes
     * the page.
     */
    @Subscribe
    public void onEvent(String message) {
        if (TextUtils.equals("EVENT_PAYPAL_SUCCESS", message)) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (!ObjectUtils.isNull(customView)) {
                        chromeClient.onHideCustomView();
                        return true;
                    }
                    // Back leaves full screen first, then walks WebView history, and only then
                    // posts the refresh and finishes.
                    if (!ObjectUtils.isNull(binding.webView) && binding.webView.canGoBack()) {
                        binding.webView.goBack();
                    } else {
                        EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 统计支付结果页面打开
     */
    private void trackPayment(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.contains("payssion") && url.contains("state")) {
            // The state is taken as everything after "state" plus one separator character. For
            // example, "...?state=completed" gives "completed" and logs event "pay_completed".
            int index = url.indexOf("state") + "state".length() + 1;
            String state = url.substring(index);
            EventTracker.getInstance().logEvent("pay_" + state);
        }
    }

    /**
     * No title extra is added, so initData reads a null title.
     */
    public static void start(Context from, String url) {
        Intent starter = new Intent(from, WebViewActivity.class);
        if (!(from instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(urlExtra, url);
        from.startActivity(starter);
    }

    public static void startWithTitle(Context from, String url, String title) {
        Intent starter = new Intent(from, WebViewActivity.class);
        if (!(from instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(urlExtra, url);
        starter.putExtra(titleExtra, title);
        from.startActivity(starter);
    }

    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 101 || filePathCallback == null) {
            return;
        }
        // Results stay null when the picker is cancelled or returns no data; the WebView takes
        // null as no file chosen.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                // Multi-select results arrive in clipData, one URI per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                        Log.e(tag, "onActivityResultAboveL: " + results[i].getPath());
                    }
                }

                // A single data URI replaces any clipData list when both are present.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
                if (results != null) {
                    Log.e(tag, "onActivityResultAboveL: " + results.length);
                }
            }
        }
        // Answering and then clearing the callback lets the next file input open a fresh picker.
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }
}
