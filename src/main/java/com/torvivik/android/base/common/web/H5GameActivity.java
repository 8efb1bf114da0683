/*
 * Hosts one web page in a full-screen WebView with a title bar, a progress strip sized by page
 * width, and support for pages that switch to a full-screen view. start packs the URL and title
 * into the launching Intent; initData reads them back, and initView wires the WebView, its Chrome
 * and view clients and the download listener. The callbacks share the activity's fields:
 * customView and customViewCallback track the page's full-screen view, pageWidth sizes the
 * progress strip, and failingUrl carries the last load error into the page-finished log. Links are
 * offered to the deep-link router before they load in the same WebView, and the back key leaves
 * full screen first, then walks history, then closes.
 */
package com.torvivik.android.base.common.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvivik.android.binding.WebActivityBinding;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.widget.DeepLinkRouter;

import org.greenrobot.eventbus.EventBus;

public class H5GameActivity extends BaseActivity<WebActivityBinding> {

    /**
     * Intent keys shared by start and initData; renaming one without the other makes the extra
     * read back as null.
     */
    private static String urlExtra = "url";
    private static String titleExtra = "title";

    private WebChromeClient chromeClient;

    private String title;
    private String url;

    /**
     * Non-null only while the page shows a full-screen view; onKeyDown and onShowCustomView use it
     * as the "in full screen" flag.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Set to empty at each page start and to the failing URL by onReceivedError; it is only read
     * by the page-finished log.
     */
    private String failingUrl;

    /**
     * Stays 0 until the first pre-draw pass records the progress layout's width; onProgressChanged
     * falls back to a fixed width while it is 0.
     */
    private int pageWidth = 0;
    private boolean widthMeasured = false;

    @Override
    protected int getLayoutId() {
        return 2131558469;
    }

    @Override
    protected void initData() {
        // If extras are missing, url and title stay null; a null url skips loading in initView.
        if (getIntent() != null) {
            url = getIntent().getStringExtra(urlExtra);
            title = getIntent().getStringExtra(titleExtra);
        }
    }

    @Override
    protected void initView() {
        setupWindow();

        binding.progressLayout.setVisibility(View.VISIBLE);
        // The listener stays registered for the activity's life but records only the first
        // measurement. Returning true lets every draw proceed.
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

        // A null or empty URL leaves the WebView blank instead of loading anything.
        if (!ObjectUtils.isEmpty(url)) {
            binding.webView.loadUrl(url);
        }

        binding.webView.getSettings().setSupportZoom(true);
        binding.webView.getSettings().setBuiltInZoomControls(true);
        binding.webView.getSettings().setUseWideViewPort(true);
        binding.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ViewGroup.LayoutParams params = binding.progressBar.getLayoutParams();
                // At 100 the strip is hidden. Otherwise its width is scaled to progress; for
                // example, pageWidth 1080 and progress 40 give 1080 * 40 / 100 = 432 px. Progress
                // 0, or a width not yet measured, uses 100 px.
                if (newProgress == 100) {
                    binding.progressLayout.setVisibility(View.GONE);
                } else {
                    binding.progressLayout.setVisibility(View.VISIBLE);
                    if (pageWidth == 0 || newProgress == 0)
                        params.width = 100;
                    else params.width = pageWidth * newProgress / 100;
                    binding.progressBar.setLayoutParams(params);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onHideCustomView() {
                // The web content is made visible before the null check, so it comes back even if
                // no custom view was recorded.
                binding.webContainer.setVisibility(View.VISIBLE);
                if (ObjectUtils.isNull(customView)) {
                    return;
                }
                customView.setVisibility(View.GONE);
                binding.fullscreenContainer.removeView(customView);
                customView = null;
                binding.fullscreenContainer.setVisibility(View.GONE);
                // The page's callback is told last, after the view is detached. Any exception it
                // throws is logged so it does not break the back-key path.
                try {
                    if (!ObjectUtils.isNull(customViewCallback)) {
                        customViewCallback.onCustomViewHidden();
                    }
                } catch (Throwable e) {
                    LogUtils.logError(e);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one full-screen view is kept at a time. A second request is refused by
                // telling its own callback that it is already hidden.
                if (!ObjectUtils.isNull(customView)) {
                    callback.onCustomViewHidden();
                } else {
                    binding.fullscreenContainer.addView(view);
                    customView = view;
                    customViewCallback = callback;
                    binding.webContainer.setVisibility(View.GONE);
                    binding.fullscreenContainer.setVisibility(View.VISIBLE);
                    // bringToFront makes the full-screen container draw above its sibling views.
                    binding.fullscreenContainer.bringToFront();
                }
                super.onShowCustomView(view, callback);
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
                // Clearing at each start means the finish log only reports an error from the
                // current load.
                failingUrl = "";
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.log("onReceivedError:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
                H5GameActivity.this.failingUrl = failingUrl;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError e) {
                LogUtils.log("onReceivedSslError:" + e);
                // Every way out of this dialog (either button, or back released) calls cancel on
                // the handler, so the page is not loaded over the failing certificate.
                AlertDialog.Builder builder = new AlertDialog.Builder(H5GameActivity.this);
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
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Deep links are tried first; see loadUrlInView.
                return loadUrlInView(view, url);
            }
        });
        // The listener holds this activity weakly, so the WebView's reference to it does not keep
        // a finished activity alive.
        binding.webView.setDownloadListener(new WeakDownloadListener(this));
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @Override
    public void finish() {
        super.finish();
        // Posted after super.finish, so subscribers refresh user info each time the page closes,
        // whether from the back arrow or the back key.
        EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
    }

    @Override
    protected void onDestroy() {
        // Order matters: detach, blank the page, stop, disable script, clear, then destroy last,
        // since a destroyed WebView must not be touched. The try lets a failure still reach
        // super.onDestroy.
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
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down of back is consumed. Key-up events and other keys go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (!ObjectUtils.isNull(customView)) {
                        chromeClient.onHideCustomView();
                        return true;
                    }
                    if (binding.webView.canGoBack()) {
                        binding.webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean tryOpenInApp(String url) {
        return DeepLinkRouter.openLink(this, url);
    }

    public static void start(Context from, String url, String title) {
        Intent starter = new Intent(from, H5GameActivity.class);
        // Starting an activity from a non-Activity context requires a new task.
        if (!(from instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(urlExtra, url);
        starter.putExtra(titleExtra, title);
        from.startActivity(starter);
    }

    /**
     * Returns true in both branches, so the WebView never runs the navigation itself. Either the
     * router handled it, or it is loaded explicitly into the same view. Subclasses can override
     * this choice.
     */
    protected boolean loadUrlInView(WebView view, String url) {
        if (tryOpenInApp(url)) {
            return true;
        }
        view.loadUrl(url);
        return true;
    }

}
