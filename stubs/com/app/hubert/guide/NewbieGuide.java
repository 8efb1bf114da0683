// Stand-in for NewbieGuide (com.app.hubert.guide.NewbieGuide), a library that no registry serves: the
// entry point; a guide is built for the activity (or a fragment's activity) it is shown over.
package com.app.hubert.guide;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireActivity());
    }
}
