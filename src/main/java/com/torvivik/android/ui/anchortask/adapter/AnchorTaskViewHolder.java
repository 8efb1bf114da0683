/*
 * Binds one task row: localized title and subtitle, the coin reward, and a status area that shows
 * either text or a done icon, depending on the task's status.
 */
package com.torvivik.android.ui.anchortask.adapter;

import android.view.View;

import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.AnchorTaskItemBinding;
import com.torvivik.android.model.response.AnchorTask;
import com.torvivik.android.util.LocalizedTextParser;

public class AnchorTaskViewHolder extends BaseViewHolder<AnchorTask, AnchorTaskItemBinding> {
    public AnchorTaskViewHolder(AnchorTaskItemBinding binding) {
        super(binding);
    }

    @Override
    public void bind(AnchorTask task) {
        super.bind(task);
        binding.titleText.setText(LocalizedTextParser.pickLocalizedText(task.getTitle()));
        binding.subtitleText.setText(LocalizedTextParser.pickLocalizedText(task.getSubtitle()));
        // A coin value of 20 shows as +20.
        binding.rewardText.setText("+" + task.getCoin());
        switch (task.getStatus()) {
            case 1:
                // Status 1 shows progress once any unit is finished, such as 2 of 5 as 2/5, and
                // the next-step label before that.
                if (task.getFinished() > 0) {
                    binding.statusText.setText(task.getFinished() + "/" + task.getQuantity());
                } else {
                    binding.statusText.setText(R.string.anchor_task_next);
                }
                binding.statusText.setVisibility(View.VISIBLE);
                binding.doneIcon.setVisibility(View.INVISIBLE);
                break;
            // Status 2 shows the reward label.
            case 2:

                binding.statusText.setText(R.string.anchor_task_reward);
                binding.statusText.setVisibility(View.VISIBLE);
                binding.doneIcon.setVisibility(View.INVISIBLE);
                break;
            // Status 3 hides the text and shows the done icon.
            case 3:
                binding.statusText.setVisibility(View.INVISIBLE);
                binding.doneIcon.setVisibility(View.VISIBLE);
                break;
            // Other statuses change neither view, so a recycled row keeps the previous task's
            // visibility.
            default:
                break;
        }
        // Registers the status text so the activity's child-click listener receives taps on it.
        addChildClickViewId(binding.statusText.getId());
    }
}
