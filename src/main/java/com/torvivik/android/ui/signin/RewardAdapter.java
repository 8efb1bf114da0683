/*
 * Binds a list of sign-in reward entries to rows. The adapter inflates one item binding per row,
 * wraps it in a RewardViewHolder and passes each entry to that holder's bindData.
 */
package com.torvivik.android.ui.signin;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.binding.ItemRewardBinding;
import com.torvivik.android.ui.signin.reward.SignInRewardBean;

public class RewardAdapter extends BaseQuickAdapter<SignInRewardBean, RewardViewHolder> {
    public RewardAdapter() {
        // Starts with no data; items are supplied later through the adapter's data methods.
        super(null);
    }

    @Override
    protected void convert(RewardViewHolder holder, SignInRewardBean item) {
        holder.bindData(item);
    }


    @Override
    protected RewardViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, leaving attachment to the
        // RecyclerView.
        return new RewardViewHolder(ItemRewardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
