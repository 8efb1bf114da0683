/*
 * Base activity that every data-bound screen extends: onCreate sets the window flags, runs the
 * subclass hooks around layout inflation and registers with EventBus, and onDestroy undoes the
 * registration and the loading dialog before its own teardown hooks. The rest are helpers the
 * screens call: a chain of back hooks, status-bar flag setters, a lazily built loading dialog, a
 * per-screen click throttle and permission requests. The state they share is the binding, the
 * dialog and the last click time, all held per activity instance.
 */
package com.torvivik.android.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens. onCreate runs the hooks that the screens override in this order:
 * onPreInit, attachPresenter, the intent readers; then it inflates the layout of getLayoutId()
 * through data binding into {@link #binding} and registers the screen with EventBus; then initData,
 * the view set-up hooks, the listener hooks and loadData.
 */
public abstract class BaseActivity<T extends ViewDataBinding> extends RxAppCompatActivity implements BaseView {

    /**
     * Screens are kept out of screenshots and screen recordings while this is true; a hidden
     * switch in the settings clears it.
     */
    public static boolean preventScreenCapture = true;

    /**
     * getClass() is the runtime class, so this is the concrete screen's simple name, not
     * BaseActivity.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Set in onCreate before initData, so every later hook can use it; it stays null when there is
     * no layout or data binding is switched off. mBinding holds the same object.
     */
    public T binding;
    protected T mBinding;
    protected Context context;

    private boolean toolbarEnabled = true;
    private boolean requesting;
    private int pageState;
    /**
     * 0 means no click yet; otherwise a SystemClock.elapsedRealtime() reading.
     */
    private long lastClickTime;
    /**
     * Built by showLoading on demand and dropped by hideLoading, so a show after a hide builds a
     * new dialog.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        onPreInit();
        // The static switch is read once per screen at creation, so changing it affects only
        // screens created afterwards.
        if (preventScreenCapture) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        if (isFullScreen()) {
            setStatusBarFullscreen(true);
        }
        // Any one of the three switches gives the same transparent bar.
        if (isTranslucent() || isTransparentStatusBar() || useImmersive()) {
            setTransparentStatusBar(true);
        }
        // The presenter is attached before the intent hooks, so those hooks can hand what they
        // read to it.
        attachPresenter();
        readIntent();
        readIntentExtras();
        parseIntent();
        initIntentArgs();
        initExtras();
        initParams();
        // getLayoutId() wins when non-zero. For example, 0 there and a layout from
        // getLayoutResId() uses that layout; 0 from both sets no content at all.
        int layoutId = getLayoutId() != 0 ? getLayoutId() : getLayoutResId();
        // With data binding off the layout is set plainly and binding stays null.
        if (layoutId != 0 && isDataBindingEnabled()) {
            binding = DataBindingUtil.setContentView(this, layoutId);
            mBinding = binding;
        } else if (layoutId != 0) {
            setContentView(layoutId);
        }
        // The isRegistered check keeps a second register call from throwing; both switches must be
        // true to register.
        if (isEventBusEnabled() && useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after the content and EventBus are set up, so data hooks can touch views and
        // receive events.
        initData();
        initView();
        initViews();
        setupViews();
        initLayout();
        initPage();
        initListener();
        initListeners();
        loadData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onStopView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching a screen that is being torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dismisses the dialog while the window still exists, so it is not leaked with the
        // activity.
        hideLoading();
        release();
        onPageExit();
        // super runs last, so release and onPageExit still see a live activity.
        super.onDestroy();
    }

    /**
     * The screen's layout; a screen that picks its layout at run time gives 0 here and its
     * layout from getLayoutResId().
     */
    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public Context getContext() {
        // Returns the activity itself in place of BaseView's instanceof default.
        return this;
    }

    // ---- hooks, in the order onCreate runs them ----

    protected void onPreInit() {
    }

    protected void readIntent() {
    }

    protected void readIntentExtras() {
    }

    protected void parseIntent() {
    }

    protected void initIntentArgs() {
    }

    protected void initExtras() {
    }

    protected void initParams() {
    }

    protected void attachPresenter() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void setupViews() {
    }

    protected void initLayout() {
    }

    protected void initPage() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void loadData() {
    }

    protected void onStopView() {
    }

    public void release() {
    }

    protected void onPageExit() {
    }

    // ---- switches ----

    protected boolean hasToolbar() {
        return true;
    }

    protected boolean isToolbarEnabled() {
        return toolbarEnabled;
    }

    protected boolean useImmersive() {
        return false;
    }

    protected boolean isTransparentStatusBar() {
        return false;
    }

    protected boolean isTranslucent() {
        return false;
    }

    protected boolean isFullScreen() {
        return false;
    }

    /**
     * Returning false makes the back key do nothing, because onBack is the only link that calls
     * super.onBackPressed().
     */
    protected boolean enableBack() {
        return true;
    }

    protected boolean isEventBusEnabled() {
        return true;
    }

    protected boolean useEventBus() {
        return true;
    }

    protected boolean isSwipeEnabled() {
        return false;
    }

    protected boolean isDataBindingEnabled() {
        return true;
    }

    // ---- back: each hook hands on to the next until one of them is overridden ----

    @Override
    public void onBackPressed() {
        // Each link calls the next; a screen that overrides one link cuts off the rest unless it
        // calls super.
        handleBack();
    }

    public void handleBack() {
        handleBackPressed();
    }

    public void handleBackPressed() {
        onBackClick();
    }

    public void onBackClick() {
        onBackRequested();
    }

    public void onBackRequested() {
        onBack();
    }

    public void onBack() {
        if (enableBack()) {
            super.onBackPressed();
        }
    }

    public void onRetry() {
    }

    /**
     * Network retries go to the same onRetry hook as other retries.
     */
    public void onNetworkRetry() {
        onRetry();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
    }

    // ---- window and status bar ----

    protected void initStatusBar() {
        setTransparentStatusBar(true);
    }

    protected void setupStatusBar() {
        initStatusBar();
    }

    protected void initWindow() {
        setTransparentStatusBar(true);
    }

    protected void setupWindow() {
        initWindow();
    }

    protected void initToolbar() {
        if (hasToolbar() && isToolbarEnabled()) {
            // Dark icons only when the screen has a toolbar and it has not been switched off.
            setLightStatusBar(true);
        }
    }

    protected void setToolbarEnabled(boolean enabled) {
        toolbarEnabled = enabled;
    }

    /**
     * Lays the content out under a transparent status bar (true) or back below it (false).
     */
    private void setTransparentStatusBar(boolean translucent) {
        Window window = getWindow();
        View decor = window.getDecorView();
        // The current flags are read first so only the two layout bits change and others, such as
        // the light-bar bit, survive.
        int flags = decor.getSystemUiVisibility();
        if (translucent) {
            // LAYOUT_FULLSCREEN lets content draw under the status bar and LAYOUT_STABLE keeps
            // insets steady; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to
            // take effect.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Only the two layout bits are cleared; the window flag and the transparent color are
            // left as they are.
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        decor.setSystemUiVisibility(flags);
    }

    protected void setStatusBarFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected void setStatusBarEnabled(boolean enabled) {
        // true clears FLAG_FULLSCREEN so the bar shows; false hides it.
        setStatusBarFullscreen(!enabled);
    }

    /**
     * true: dark status-bar icons for a light background.
     */
    protected void setLightStatusBar(boolean light) {
        // The light-status-bar flag exists from API 23; below that the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    protected void setStatusBarMode(boolean light) {
        setLightStatusBar(light);
    }

    // ---- common views ----

    protected void bindViews() {
    }

    protected void initCommonViews() {
        initStatusBar();
    }

    protected void initBaseViews() {
        initCommonViews();
    }

    protected void initBaseView() {
        initCommonViews();
    }

    protected void setupBaseViews() {
        initCommonViews();
    }

    protected void initPresenter() {
        attachPresenter();
    }

    protected void initCallState() {
        requesting = false;
    }

    protected void setPageState(int state) {
        pageState = state;
    }

    protected boolean isRequesting() {
        return requesting;
    }

    // ---- loading ----

    public void showLoading() {
        // A dialog needs a live window, so a finishing or destroyed screen gets none.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(new ProgressBar(this));
            // Not cancelable, so back cannot dismiss it; only hideLoading or onDestroy closes it.
            loadingDialog.setCancelable(false);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        // Repeated calls while it is up do not show it twice.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void setLoading(boolean loading) {
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    // ---- clicks and permissions ----

    protected boolean isFastClick() {
        // 500 ms is the default window.
        return isFastClick(500);
    }

    /**
     * True when the previous click was less than the given time ago; the time of this click is
     * kept either way.
     */
    protected boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        // Example: last click at 10000, now 10300, interval 500 gives 300 < 500, so fast. The very
        // first click is never fast because lastClickTime is 0. The time is stored even for a fast
        // click, so steady rapid taps keep being rejected.
        boolean fast = lastClickTime != 0 && now - lastClickTime < intervalMillis;
        lastClickTime = now;
        return fast;
    }

    /**
     * Asks for the microphone and camera unless both are granted; returns whether they were.
     */
    protected boolean requestPermission(int requestCode) {
        // Both are requested together even when only one is missing; the grant comes back in
        // onRequestPermissionsResult with requestCode.
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                // false means a request is now pending, not that it was refused.
                return false;
            }
        }
        return true;
    }

    public boolean checkStoragePermission(int requestCode) {
        // Same pattern as requestPermission, for external storage read and write.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
