// Stand-in for Fragmentation (me.yokeyword.fragmentation.ISupportFragment), a library that no registry
// serves: a fragment that its SupportFragmentDelegate tells when it becomes visible to the user
// or stops being visible, and that may take a back press first.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.annotation.Nullable;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportFragment {

    SupportFragmentDelegate getSupportDelegate();

    boolean isSupportVisible();

    /** @return true when the fragment took the back press */
    boolean onBackPressedSupport();

    void onSupportVisible();

    void onSupportInvisible();

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    /** Hands the fragment a bundle that reaches onNewBundle once it is in front. */
    void putNewBundle(Bundle newBundle);

    void onNewBundle(Bundle args);

    /** The animations of the fragment's open and close transitions. */
    FragmentAnimator getFragmentAnimator();

    /** The first time the fragment becomes visible. */
    default void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /** The fragment's enter animation has ended (or it had none). */
    default void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
    }
}
