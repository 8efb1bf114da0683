// Stand-in for Fragmentation (me.yokeyword.fragmentation.anim.FragmentAnimator), a library that no registry
// serves: the four animation resources of fragment transitions (0: none).
package me.yokeyword.fragmentation.anim;

import androidx.annotation.AnimRes;

/**
 * Holds four resources fixed at construction: unlike the library's class, it has no setters and is
 * not Parcelable.
 */
public class FragmentAnimator {

    protected int enter;
    protected int exit;
    protected int popEnter;
    protected int popExit;

    public FragmentAnimator() {
    }

    public FragmentAnimator(@AnimRes int enter, @AnimRes int exit) {
        this(enter, exit, 0, 0);
    }

    public FragmentAnimator(@AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public FragmentAnimator copy() {
        return new FragmentAnimator(enter, exit, popEnter, popExit);
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }
}
