/*
 * Shows rows of daily tasks. Each row's text is looked up as a string resource built from the task
 * name, and the item's default text is used when that lookup fails. The task status decides
 * whether the reward button is enabled, visible or replaced by a done mark. The icon is looked up
 * as a drawable built from the same name. Each reward button is registered as a child click
 * target, so taps reach the adapter's child click listener.
 */
package com.torvivik.android.ui.signin;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.ItemTaskBinding;
import com.torvivik.android.model.response.RewardListResult.RewardItem;
import com.torvivik.android.util.ResourceUtils;

public class SignInTaskAdapter extends BaseQuickAdapter<RewardItem, SignInTaskAdapter.TaskViewHolder> {
    public SignInTaskAdapter() {
        super(null);
    }

    @Override
    protected void convert(TaskViewHolder helper, RewardItem item) {
        helper.bindData(item);
    }

    @Override
    protected TaskViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(ItemTaskBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public class TaskViewHolder extends BaseViewHolder<RewardItem, ItemTaskBinding> {
        public TaskViewHolder(ItemTaskBinding binding) {
            super(binding);
        }

        @Override
        public void bindData(RewardItem data) {
            super.bindData(data);
            // For a task named x the string resource looked up is tv_task_content_x.
            String identifier = "tv_task_content_" + data.getName();
            String content = data.getDefaultText();
            try {
                // getIdentifier returns 0 when nothing matches, so getString then throws
                // NotFoundException and the default text is kept.
                int id = ResourceUtils.getResources2().getIdentifier(identifier, "string", SocialApplication.getInstance().getPackageName());
                content = ResourceUtils.getResources2().getString(id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            binding.tvTaskContent.setText(content);
            binding.tvTaskReward.setText(String.valueOf(data.getReward()));
            // Status 1 shows a disabled reward button, 2 an enabled one, and 3 hides the button
            // and shows the done mark. Any other value leaves these views as they were.
            switch (data.getStatus()) {
                case 1:
                    binding.tvTaskReward.setEnabled(false);
                    binding.tvTaskReward.setVisibility(View.VISIBLE);
                    binding.ivTaskDone.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    binding.tvTaskReward.setEnabled(true);
                    binding.tvTaskReward.setVisibility(View.VISIBLE);
                    binding.ivTaskDone.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    binding.tvTaskReward.setEnabled(false);
                    binding.tvTaskReward.setVisibility(View.INVISIBLE);
                    binding.ivTaskDone.setVisibility(View.VISIBLE);
                    break;
            }
            // Reuses the name for the icon, for example img_task_x.
            identifier = "img_task_" + data.getName();
            int drawable = 0;
            try {
                drawable = ResourceUtils.getResources2().getIdentifier(identifier, "drawable", SocialApplication.getInstance().getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 0 means no drawable matched, and the icon view is then cleared.
            if (drawable > 0) {
                binding.ivTaskIcon.setImageResource(drawable);
            } else {
                binding.ivTaskIcon.setImageDrawable(null);
            }
            // Registers the reward button for child clicks; when status 1 or 3 has disabled the
            // button, its taps do not produce clicks.
            addOnClickListener(binding.tvTaskReward.getId());
        }
    }
}
