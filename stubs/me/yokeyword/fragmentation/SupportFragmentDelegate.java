// Stand-in for Fragmentation (me.yokeyword.fragmentation.SupportFragmentDelegate), a library that no
// registry serves, working over the real Fragment: from the fragment's lifecycle (resume, pause,
// hide, user-visible hint, view destroyed) it works out whether the fragment is visible to the
// user, tells it onSupportVisible / onSupportInvisible (and onLazyInitView the first time), and
// passes the change on to its ISupportFragment children; a bundle put for the fragment reaches
// its onNewBundle once it is resumed. It plays the activity's fragment
// animator on open and close transitions and reports the end of the enter animation.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Recomputes visibility on each lifecycle callback passed to it and fires onLazyInitView,
 * onSupportVisible or onSupportInvisible only when the result flips, then rechecks its
 * ISupportFragment children, which read their parent's visibility from its delegate. Unlike the
 * library, which throws on attach, it accepts an activity that is not an ISupportActivity; such a
 * fragment then gets a plain FragmentAnimator with no animation.
 */
public class SupportFragmentDelegate {

    private final ISupportFragment support;
    private final Fragment fragment;
    private FragmentActivity activity;
    private ISupportActivity supportActivity;
    private Bundle savedInstanceState;
    private Bundle newBundle;
    private boolean supportVisible;
    private boolean firstVisible = true;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SupportFragmentDelegate(ISupportFragment support) {
        if (!(support instanceof Fragment)) {
            throw new RuntimeException("Must extends Fragment");
        }
        this.support = support;
        this.fragment = (Fragment) support;
    }

    public void onAttach(Activity activity) {
        if (activity instanceof ISupportActivity) {
            supportActivity = (ISupportActivity) activity;
        }
        this.activity = (FragmentActivity) activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        updateVisibility();
    }

    public void onResume() {
        updateVisibility();
        deliverNewBundle();
    }

    public void onPause() {
        updateVisibility();
    }

    public void onHiddenChanged(boolean hidden) {
        updateVisibility();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        updateVisibility();
    }

    /** The fragment keeps no state of its own: AndroidX restores its hidden state itself. */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroyView() {
        if (supportVisible) {
            supportVisible = false;
            support.onSupportInvisible();
        }
        firstVisible = true;
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
    }

    public void onNewBundle(Bundle args) {
    }

    public void putNewBundle(Bundle newBundle) {
        this.newBundle = newBundle;
        deliverNewBundle();
    }

    private void deliverNewBundle() {
        if (newBundle != null && fragment.isResumed()) {
            Bundle bundle = newBundle;
            newBundle = null;
            support.onNewBundle(bundle);
        }
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** The activity's fragment animator (none when the activity is not an ISupportActivity). */
    public FragmentAnimator getFragmentAnimator() {
        return supportActivity != null ? supportActivity.getFragmentAnimator() : new FragmentAnimator();
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        FragmentAnimator animator = support.getFragmentAnimator();
        int res = 0;
        if (animator != null && transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            res = enter ? animator.getEnter() : animator.getPopExit();
        } else if (animator != null && transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            res = enter ? animator.getPopEnter() : animator.getExit();
        }
        if (res == 0 || activity == null) {
            if (enter) {
                handler.post(() -> support.onEnterAnimationEnd(savedInstanceState));
            }
            return null;
        }
        Animation animation = AnimationUtils.loadAnimation(activity, res);
        if (enter) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    support.onEnterAnimationEnd(savedInstanceState);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        return animation;
    }

    private boolean isVisibleNow() {
        if (!fragment.isResumed() || fragment.isHidden() || !fragment.getUserVisibleHint()) {
            return false;
        }
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof ISupportFragment) {
            return ((ISupportFragment) parent).getSupportDelegate().isSupportVisible();
        }
        return parent == null || (parent.isResumed() && !parent.isHidden() && parent.getUserVisibleHint());
    }

    private void updateVisibility() {
        boolean visible = isVisibleNow();
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (firstVisible) {
                firstVisible = false;
                support.onLazyInitView(savedInstanceState);
            }
            support.onSupportVisible();
        } else {
            support.onSupportInvisible();
        }
        if (fragment.isAdded()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof ISupportFragment) {
                    ((ISupportFragment) child).getSupportDelegate().updateVisibility();
                }
            }
        }
    }
}
