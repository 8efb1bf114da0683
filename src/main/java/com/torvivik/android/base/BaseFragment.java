/*
 * Builds a data-bound fragment base on BaseSupportFragment that keeps one binding for the
 * fragment's whole life, reusing the same root view whenever the view is recreated. The first
 * onViewCreated runs initData and then initView. Later visibility hints call onUserVisible, which
 * runs the lazyLoad hook, or onUserInvisible. The fragment is registered with the default EventBus
 * from onAttach until onDetach. Helpers check and request the camera and microphone permissions
 * and supply a context that falls back to the application context.
 */
package com.torvivik.android.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.util.ScreenUtils;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<T extends ViewDataBinding> extends BaseSupportFragment {

    protected boolean viewDestroyed;
    protected T binding;
    public Activity activity;
    private boolean needInit = true;
    private boolean visible = false;
    private boolean viewCreated = false;


    static {
        new FragmentAnimator(R.anim.nav_default_enter_anim,
                R.anim.nav_default_enter_anim, R.anim.nav_default_enter_anim, R.anim.nav_default_enter_anim);
    }

    protected void onUserInvisible() {
        visible = false;
    }

    protected void onUserVisible() {
        visible = true;
        lazyLoad();
    }

    private static String[] permissions = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * The result arrives through the fragment's onRequestPermissionsResult with the given
     * requestCode.
     */
    public void requestRequiredPermissions(int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true; on later versions
     * both camera and audio must be granted.
     */
    public boolean hasPermissions() {
        // 6.0 才用动态权限
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(SocialApplication.getAppContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(SocialApplication.getAppContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        // Registered before super.onAttach and unregistered in onDetach, so events reach the
        // fragment only while it is attached.
        EventBus.getDefault().register(this);
        super.onAttach(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String str) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only once per fragment; the status bar padding is likewise added only on this
        // first inflation.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), null, false);
            if (needsTopPadding()) {
                getContentView().setPadding(0, ScreenUtils.getStatusBarHeight(getSafeContext()), 0, 0);
            }
        }
        ViewParent parent = binding.getRoot().getParent();
        // the cached root view may still be attached to its previous parent
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(binding.getRoot());
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // needInit limits initData and initView to the first view creation, even when the cached
        // view is returned again later.
        if (needInit) {
            initData();
            initView(view);
            needInit = false;
        }
        viewCreated = true;
    }

    protected void lazyLoad() {

    }


    protected boolean needsTopPadding() {
        return false;
    }

    /**
     * 获取正确的Context
     *
     * @return Context
     */
    protected Context getSafeContext() {
        // Falls back to the application context while the fragment is detached, so callers still
        // get a context for resources, though not an activity.
        Context context = getContext();
        if (context == null) {
            context = SocialApplication.getAppContext();
        }
        return context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the first view creation only update the stored hint; no
        // visibility callback runs for them.
        if (!viewCreated) {
            return;
        }
        if (getUserVisibleHint()) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    /**
     * The activity this fragment is attached to; null before onAttach.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public Context getHostContext() {
        return getSafeContext();
    }

    public Context getAttachedContext() {
        return getSafeContext();
    }

    protected View getContentView() {
        return binding.getRoot();
    }

    protected void initData() {
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);


    public boolean isUserVisible() {
        return visible;
    }
}
