package com.torvivik.android.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;

import androidx.annotation.Nullable;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Fragment that forwards each lifecycle callback to a SupportFragmentDelegate. Keep the
 * super-versus-delegate order of each method.
 */
public class BaseSupportFragment extends f.n.a.b.a.b implements ISupportFragment {
    final SupportFragmentDelegate delegate = new SupportFragmentDelegate(this);
    protected androidx.fragment.app.c_2 supportActivity;

    @Override
    public final boolean g() {
        return delegate.e();
    }

    @Override
    public boolean h() {
        return delegate.f();
    }

    @Override
    public void k() {
        delegate.l();
    }

    @Override
    public void m() {
        delegate.m();
    }

    @Override
    public void a(int requestCode, int resultCode, Bundle data) {
        delegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        delegate.a(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        delegate.onAttach(activity);
        // Taken from the delegate only after its onAttach, so supportActivity is null until then.
        this.supportActivity = delegate.a();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.b(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return delegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroy() {
        // In teardown the delegate runs before super; in setup, pause and resume, super runs
        // first.
        delegate.h();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        delegate.i();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        delegate.a(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        delegate.j();
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.k();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // super writes its state first, then the delegate adds to the same bundle.
        delegate.e(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // BaseFragment calls this through super, so the delegate gets the hint before
        // BaseFragment's own visibility handling.
        delegate.b(isVisibleToUser);
    }

    @Override
    public void a(Bundle bundle) {
        delegate.c(bundle);
    }

    @Override
    public void b(@Nullable Bundle newBundle) {
        delegate.d(newBundle);
    }

    @Override
    public FragmentAnimator e() {
        return delegate.g();
    }

    @Override
    public SupportFragmentDelegate j() {
        return delegate;
    }
}
