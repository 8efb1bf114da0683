/*
 * Adapts an RxJava-lifecycle AppCompat activity to the Fragmentation library. It forwards back
 * presses, touch dispatch, fragment animator queries and lifecycle callbacks to one
 * SupportActivityDelegate, which it owns for its whole life.
 */
package com.torvivik.android.base;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class BaseActivity2 extends RxAppCompatActivity implements ISupportActivity {
    final SupportActivityDelegate delegate = new SupportActivityDelegate(this);


    @Override
    public void onBackPressedSupport() {
        delegate.onBackPressedSupport();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delegate.onPostCreate(savedInstanceState);
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return delegate.onCreateFragmentAnimator();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return delegate.getFragmentAnimator();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the delegate reports the event as handled, normal view dispatch is skipped;
        // otherwise the activity dispatches as usual.
        return delegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }


    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return delegate;
    }

    /**
     * Final so that subclasses cannot bypass the delegate; they override onBackPressedSupport
     * instead.
     */
    @Override
    public final void onBackPressed() {
        delegate.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The delegate is torn down before the activity's own destruction runs.
        delegate.onDestroy();
        super.onDestroy();
    }
}
