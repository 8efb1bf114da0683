/*
 * Adapts the mixed list of section headers and tasks to two row layouts. The view type read from
 * each item picks the holder, and the activity sets adapter type 1 on header rows. Each holder
 * then binds its own item through bind.
 */
package com.torvivik.android.ui.anchortask;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.AnchorTaskHeaderBinding;
import com.torvivik.android.binding.AnchorTaskItemBinding;
import com.torvivik.android.model.response.AnchorTask;
import com.torvivik.android.ui.anchortask.adapter.AnchorTaskViewHolder;
import com.torvivik.android.ui.anchortask.adapter.HeaderViewHolder;

import java.util.List;

public class AnchorTaskAdapter extends BaseMultiItemQuickAdapter<AnchorTask, BaseViewHolder> {

    public AnchorTaskAdapter(List<AnchorTask> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnchorTask item) {
        helper.bind(item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // view type 1 marks a section header, everything else is a task row
        switch (viewType) {
            case 1:
                return new HeaderViewHolder(AnchorTaskHeaderBinding.inflate(LayoutInflater.from(parent.getContext()),
                        parent, false));
            // Any type other than 1, including unexpected values, gets the task row.
            default:
                return new AnchorTaskViewHolder(AnchorTaskItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                        parent, false));
        }
    }
}
