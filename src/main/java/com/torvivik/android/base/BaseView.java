package com.torvivik.android.base;

import android.content.Context;

/**
 * View side of the MVP screens. A screen that is itself a Context (an Activity) or that has one
 * (a Fragment's getContext()) serves it without overriding anything.
 */
public interface BaseView {

    default Context getViewContext() {
        return getContext();
    }

    default Context getContext() {
        return this instanceof Context ? (Context) this : null;
    }

    default Context getActivityContext() {
        return getViewContext();
    }

    default Context getHostContext() {
        return getViewContext();
    }
}
