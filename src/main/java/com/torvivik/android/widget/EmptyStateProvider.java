/*
 * A load-more footer for the adapter library, built on the empty_view layout. The fail state uses
 * iv, the end state uses emptyview_tv, and id 0 gives loading no view.
 */
package com.torvivik.android.widget;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.torvivik.android.R;

public class EmptyStateProvider extends LoadMoreView {

    @Override
    protected int getLoadingViewId() {
        return 0;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.iv;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.emptyview_tv;
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_view;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        // Sets the end-of-list text on every bind, after the base class has applied the state.
        super.convert(holder);
        holder.setText(R.id.emptyview_tv, R.string.load_more_end);
    }
}
