/*
 * Adapts an RxJava-lifecycle fragment to the Fragmentation library by forwarding its lifecycle,
 * visibility, back press, result and bundle callbacks to one SupportFragmentDelegate that it owns.
 * Creation-side callbacks call super first and then the delegate. onDestroy and onDestroyView call
 * the delegate first, so it is torn down before the fragment. After attach, the delegate's
 * activity is kept in supportActivity for subclasses to use.
 */
package com.torvivik.android.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;

import androidx.annotation.Nullable;

import androidx.fragment.app.FragmentActivity;

import com.trello.rxlifecycle3.components.support.RxFragment;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class BaseSupportFragment extends RxFragment implements ISupportFragment {
    final SupportFragmentDelegate delegate = new SupportFragmentDelegate(this);
    protected FragmentActivity supportActivity;

    @Override
    public final boolean isSupportVisible() {
        return delegate.isSupportVisible();
    }

    @Override
    public boolean onBackPressedSupport() {
        return delegate.onBackPressedSupport();
    }

    @Override
    public void onSupportVisible() {
        delegate.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        delegate.onSupportInvisible();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        delegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        delegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        delegate.onAttach(activity);
        // Read only after delegate.onAttach has run; nothing here clears it on detach.
        this.supportActivity = delegate.getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Transition animations come from the delegate rather than from the default fragment
        // behaviour.
        return delegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        delegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        delegate.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both the framework and the delegate see each hint. BaseFragment overrides this method
        // and calls through here before running its own visibility callbacks.
        delegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void putNewBundle(Bundle bundle) {
        delegate.putNewBundle(bundle);
    }

    @Override
    public void onNewBundle(@Nullable Bundle newBundle) {
        delegate.onNewBundle(newBundle);
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return delegate.getFragmentAnimator();
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return delegate;
    }
}
