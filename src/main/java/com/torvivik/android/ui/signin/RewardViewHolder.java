/*
 * Draws one day of the sign-in reward list. A signed day gets the checked background and colors,
 * and an unsigned day gets the unchecked ones. The currency type and award amount decide which of
 * the VIP image, currency icon and amount text are visible. Every row gets the same fixed height.
 */
package com.torvivik.android.ui.signin;

import android.view.View;
import android.view.ViewGroup;

import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.ItemRewardBinding;
import com.torvivik.android.ui.signin.reward.SignInRewardBean;
import com.torvivik.android.util.ScreenUtils;

class RewardViewHolder extends BaseViewHolder<SignInRewardBean, ItemRewardBinding> {
    // six rows share 66% of the screen height minus 60dp
    private int itemHeight = (int) ((ScreenUtils.getScreenHeight() * 0.66 - ScreenUtils.dpToPx(60)) / 6.0);

    public RewardViewHolder(ItemRewardBinding binding) {
        super(binding);
    }

    @Override
    public void bindData(SignInRewardBean data) {
        super.bindData(data);
        // Bound holders are never recycled, so visibility left by one entry cannot carry over to
        // another.
        setIsRecyclable(false);
        if (data.isSign()) {
            binding.itemLayout.setBackgroundResource(R.drawable.bg_checked_01);
            binding.checkedView.setVisibility(View.VISIBLE);
            binding.tvDay.setBackgroundResource(R.drawable.bg_day_checked);
            binding.tvDay.setTextColor(context.getResources().getColor(R.color.orange));
            binding.tvAward.setTextColor(context.getResources().getColor(R.color.textDark));
        } else {
            binding.itemLayout.setBackgroundResource(R.drawable.bg_un_check_01);
            binding.checkedView.setVisibility(View.GONE);
            binding.tvDay.setBackgroundResource(R.drawable.bg_day_un_check);
            binding.tvDay.setTextColor(context.getResources().getColor(R.color.dark_textColorSecondary));
            binding.tvAward.setTextColor(context.getResources().getColor(R.color.dark_textColor));
        }
        // The entry's id is shown as the day number.
        binding.tvDay.setText(String.valueOf(data.getId()));
        ViewGroup.LayoutParams lp = binding.itemLayout.getLayoutParams();
        // Example: with a screen 2000 px high and 60 dp equal to 180 px, the height is (1320 -
        // 180) / 6 = 190 px.
        lp.height = itemHeight;
        binding.itemLayout.setLayoutParams(lp);
        // For a positive award: type 2 uses the rank icon, type 3 the game icon, and type 0 shows
        // only the VIP image; any other type shows the currency icon and amount. The amount text
        // is set in every case.
        if (data.getAward() > 0) {
            if (data.getCurrencyType() == 2) {
                binding.ivCurrency.setImageResource(R.drawable.ic_rank_01);
            } else if (data.getCurrencyType() == 3) {
                binding.ivCurrency.setImageResource(R.drawable.img_button_game_bd);
            } else if (data.getCurrencyType() == 0) {
                binding.ivVip.setVisibility(View.VISIBLE);
                binding.ivVip.setImageResource(R.drawable.img_reward_vip_item_reward);
                binding.ivCurrency.setVisibility(View.GONE);
                binding.tvAward.setVisibility(View.GONE);
            } else {
                binding.ivVip.setVisibility(View.GONE);
                binding.ivCurrency.setVisibility(View.VISIBLE);
                binding.tvAward.setVisibility(View.VISIBLE);
            }
            binding.tvAward.setText(String.valueOf(data.getAward()));
        } else {
            // A zero or negative award hides the icon and amount first; the branches below then
            // show the VIP image for type 0, or make the icon and amount visible again for every
            // other type.
            binding.ivCurrency.setVisibility(View.GONE);
            binding.tvAward.setVisibility(View.GONE);
            if (data.getCurrencyType() == 0) {
                binding.ivVip.setVisibility(View.VISIBLE);
                binding.ivVip.setImageResource(R.drawable.img_reward_vip_item_reward);
                binding.ivCurrency.setVisibility(View.GONE);
                binding.tvAward.setVisibility(View.GONE);
            } else {
                binding.ivVip.setVisibility(View.GONE);
                binding.ivCurrency.setVisibility(View.VISIBLE);
                binding.tvAward.setVisibility(View.VISIBLE);
            }
        }
    }
}
