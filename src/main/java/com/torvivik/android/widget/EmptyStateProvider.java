package com.torvivik.android.widget;

import com.chad.library.adapter.base.e.a;
import com.torvivik.android.R;

public class EmptyStateProvider extends a {

    @Override
    protected int b() {
        return 0;
    }

    @Override
    protected int c() {
        return R.id.iv;
    }

    @Override
    protected int e() {
        return R.id.emptyview_tv;
    }

    @Override
    public int a() {
        return R.layout.empty_view;
    }
}
