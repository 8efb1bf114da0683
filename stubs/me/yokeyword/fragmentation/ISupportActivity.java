// Stand-in for Fragmentation (me.yokeyword.fragmentation.ISupportActivity), a library that no registry
// serves: an activity whose back press and fragment animations go through a
// SupportActivityDelegate.
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportActivity {

    SupportActivityDelegate getSupportDelegate();

    FragmentAnimator getFragmentAnimator();

    FragmentAnimator onCreateFragmentAnimator();

    /** A back press that no visible fragment took. */
    void onBackPressedSupport();
}
