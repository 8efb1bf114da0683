// Stand-in for NewbieGuide (com.app.hubert.guide.core.Builder), a library that no registry serves:
// collects a guide's label, how often it may show, its pages and its listener, then shows it.
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    final Activity activity;
    String label;
    boolean alwaysShow;
    int showCounts = 1;
    final List<GuidePage> guidePages = new ArrayList<>();
    OnGuideChangedListener onGuideChangedListener;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /** The name under which the guide counts how often it was shown. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /** Shown every time, whatever the count. */
    public Builder alwaysShow(boolean b) {
        this.alwaysShow = b;
        return this;
    }

    /** How many times the guide may show under its label. */
    public Builder setShowCounts(int count) {
        this.showCounts = count;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    public Controller build() {
        return new Controller(this);
    }

    /** Builds the guide and puts it on screen as soon as the activity's views are laid out. */
    public Controller show() {
        Controller controller = build();
        controller.show();
        return controller;
    }
}
