// Stand-in for NewbieGuide (com.app.hubert.guide.core.Controller), a library that no registry
// serves: puts a guide's pages one after another over the activity's window (a GuideLayout added
// to the decor view), counts the showings under the guide's label in SharedPreferences, and tells
// the OnGuideChangedListener when the guide is shown and removed.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.List;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final int showCounts;
    private final List<GuidePage> guidePages;
    private final OnGuideChangedListener onGuideChangedListener;
    private final SharedPreferences prefs;
    private GuideLayout currentLayout;
    private int current;
    private boolean showing;

    Controller(Builder builder) {
        activity = builder.activity;
        label = builder.label == null ? "" : builder.label;
        alwaysShow = builder.alwaysShow;
        showCounts = builder.showCounts;
        guidePages = builder.guidePages;
        onGuideChangedListener = builder.onGuideChangedListener;
        prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Shows the first page unless the guide was already shown its number of times. */
    public void show() {
        final int showed = prefs.getInt(label, 0);
        if (!alwaysShow && showed >= showCounts) {
            return;
        }
        if (showing || guidePages.isEmpty()) {
            return;
        }
        showing = true;
        getDecorView().post(() -> {
            if (!showing || activity.isFinishing()) {
                return;
            }
            prefs.edit().putInt(label, showed + 1).apply();
            showPage(0);
            if (onGuideChangedListener != null) {
                onGuideChangedListener.onShowed(Controller.this);
            }
        });
    }

    /** Puts the page at index on screen in place of the current one. */
    public void showPage(int index) {
        if (index < 0 || index >= guidePages.size()) {
            throw new IndexOutOfBoundsException("The Guide page position is out of range. current:"
                    + index + ", range: [ 0, " + guidePages.size() + " )");
        }
        current = index;
        GuideLayout old = currentLayout;
        currentLayout = new GuideLayout(activity, guidePages.get(index), this);
        ViewGroup decor = getDecorView();
        decor.addView(currentLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (old != null) {
            decor.removeView(old);
        }
    }

    /** The next page, or the guide's removal after the last one. */
    void showNextOrRemove() {
        if (current < guidePages.size() - 1) {
            showPage(current + 1);
        } else {
            remove();
        }
    }

    /** Takes the guide off screen (or keeps it from coming on). */
    public void remove() {
        showing = false;
        if (currentLayout == null) {
            return;
        }
        getDecorView().removeView(currentLayout);
        currentLayout = null;
        if (onGuideChangedListener != null) {
            onGuideChangedListener.onRemoved(this);
        }
    }

    /** Forgets how often the guide was shown. */
    public void resetLabel() {
        prefs.edit().putInt(label, 0).apply();
    }

    private ViewGroup getDecorView() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }
}
