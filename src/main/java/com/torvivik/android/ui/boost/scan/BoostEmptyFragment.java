/*
 * A fragment with no view setup of its own; it only supplies its layout resource id through
 * getLayoutId and leaves initView empty.
 */
package com.torvivik.android.ui.boost.scan;

import android.view.View;

import com.torvivik.android.R;
import com.torvivik.android.binding.FragmentBoostEmptyBinding;
import com.torvivik.android.base.BaseFragment;

public class BoostEmptyFragment extends BaseFragment<FragmentBoostEmptyBinding> {
    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_boost_empty;
    }
}
