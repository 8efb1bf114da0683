/*
 * Shows reward packages as cards with a price string, a diamond count, an SVGA icon loaded from
 * assets and an optional bonus, each bound in RewardHolder.bind from convert. The constructor's
 * type picks one of four layouts, and type 1 also styles the card at adapter position 0 apart from
 * the rest. The status badge shows the server's save value for most items. For items flagged isGP,
 * isReal and not isFail it shows formatGrowth, the percentage change in diamonds per price unit
 * against the cheapest package in the data.
 */
package com.torvivik.android.ui.pay.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cloud.im.ui.widget.IMSVGAImageView;
import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.RewardItemAltBinding;
import com.torvivik.android.binding.RewardItemBinding;
import com.torvivik.android.binding.RewardItemDefaultBinding;
import com.torvivik.android.binding.RewardItemThirdBinding;
import com.torvivik.android.model.response.InBuyResponse;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.SvgaLoader;

public class PayRewardAdapter extends BaseQuickAdapter<InBuyResponse, PayRewardAdapter.RewardHolder> {

    /**
     * 1 inflates RewardItemBinding, 2 RewardItemAltBinding, 3 RewardItemThirdBinding, and 0 or any
     * other value the default layout; only type 1 gets the position-based styling at the end of
     * bind.
     */
    private final int type;

    public PayRewardAdapter(int type) {
        super(null);
        this.type = type;
    }

    @Override
    protected RewardHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        switch (type) {
            case 2:
                return new RewardHolder(RewardItemAltBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            case 1:
                return new RewardHolder(RewardItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            case 3:
                return new RewardHolder(RewardItemThirdBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            // Type 0 has no statement of its own and reaches the default layout below, like any
            // unlisted value.
            case 0:
        }
        return new RewardHolder(RewardItemDefaultBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void convert(PayRewardAdapter.RewardHolder helper, InBuyResponse item) {
        helper.bind(item);
    }

    /**
     * Returns the first package with the lowest priceAmount, so ties keep the earlier one, or null
     * for empty data; formatGrowth calls it up to three times, and each call is a full scan.
     */
    private InBuyResponse findCheapest() {
        if (getData().size() > 0) {
            InBuyResponse cheapest = getData().get(0);
            for (int i = 0; i < getData().size(); i++) {
                if (cheapest.getPriceAmount() > getData().get(i).getPriceAmount()) {
                    cheapest = getData().get(i);
                }
            }
            return cheapest;
        }
        return null;
    }

    /**
     * Returns the rounded percentage change in diamonds per price unit against the cheapest
     * package, with any sign. Example: a cheapest package of 100 diamonds at 1000 gives 0.1 per
     * unit, and an item of 180 at 2000 gives 0.09, so "-10%". An equal ratio gives "0%". It
     * returns null for the cheapest package itself, a package at the same price, zero prices, or a
     * cheapest package with no diamonds.
     */
    private String formatGrowth(InBuyResponse item) {
        if (getData().size() > 0 && findCheapest() != null && item.getPriceAmount() > findCheapest().getPriceAmount()) {
            InBuyResponse cheapest = findCheapest();
            if (cheapest.getPriceAmount() != 0 && item.getPriceAmount() != 0) {
                double base = (double) cheapest.getDiamond() / cheapest.getPriceAmount();
                double target = (double) item.getDiamond() / item.getPriceAmount();
                if (base != 0) {
                    double result = (target - base) / base * 100;
                    return Math.round(result) + "%";
                }
            }
            return null;
        }
        return null;
    }

    public class RewardHolder extends BaseViewHolder<InBuyResponse, ViewDataBinding> {

        private TextView tvStatus;
        private ImageView ivBadge;
        private TextView tvName;
        private TextView tvValue;
        private TextView tvSubtitle;
        private IMSVGAImageView svgaIcon;
        private TextView tvBonus;

        /**
         * Restyled only when type is 1.
         */
        private View viewBackground;

        public RewardHolder(ViewDataBinding binding) {
            super(binding);

            svgaIcon = binding.getRoot().findViewById(R.id.iv_item_icon_rank_item);
            tvStatus = binding.getRoot().findViewById(R.id.tv_status_rank_item);
            // Null-checked at every use, since findViewById returns null when the inflated layout
            // has no view with this id.
            ivBadge = binding.getRoot().findViewById(R.id.iv_badge_rank_item);
            tvName = binding.getRoot().findViewById(R.id.tv_item_name_rank_item);
            tvValue = binding.getRoot().findViewById(R.id.tv_item_value_rank_item);
            tvSubtitle = binding.getRoot().findViewById(R.id.tv_item_subtitle_rank_item);
            tvBonus = binding.getRoot().findViewById(R.id.tv_item_bonus_rank_item);
            viewBackground = binding.getRoot().findViewById(R.id.view_background_rank_item);
        }

        @Override
        public void bind(InBuyResponse item) {
            super.bind(item);

            // Initial badge visibility comes from the server's save value; non-GP items keep it,
            // and isGP items override it below.
            if (TextUtils.equals("0", item.getSave())) {
                tvStatus.setVisibility(View.INVISIBLE);
                if (ivBadge != null)
                    ivBadge.setVisibility(View.INVISIBLE);
            }
            else {
                tvStatus.setVisibility(View.VISIBLE);
                if (ivBadge != null)
                    ivBadge.setVisibility(View.VISIBLE);
            }

            tvName.setText(item.getPrice());
            tvValue.setText(String.valueOf(item.getDiamond()));

            SvgaLoader.loadSvgaFromAssets(item.getSvgImg(), svgaIcon);
            if (item.isGP()) {
                // isGP items start with the badge hidden, and one that is not isReal keeps it
                // hidden.
                tvStatus.setVisibility(View.INVISIBLE);
                if (ivBadge != null)
                    ivBadge.setVisibility(View.INVISIBLE);
                if (item.isReal()) {
                    if (item.isFail()) {
                        bindStatus(item);
                    } else {
                        // Any non-null growth string shows the badge, including a zero or negative
                        // one such as "-10%"; the string is computed again for the text.
                        if (TextUtils.isEmpty(formatGrowth(item))) {
                            tvStatus.setVisibility(View.INVISIBLE);
                            if (ivBadge != null)
                                ivBadge.setVisibility(View.INVISIBLE);
                        } else {
                            tvStatus.setVisibility(View.VISIBLE);
                            if (ivBadge != null)
                                ivBadge.setVisibility(View.VISIBLE);
                            tvStatus.setText(ResourceUtils.getFormattedString(R.string.label_discount_formatted, formatGrowth(item)));
                        }
                    }
                }
            } else {
                bindStatus(item);
            }

            // Show bonus for items with giveAwayDiamond > 0
            if (item.getGiveAwayDiamond() > 0) {
                tvBonus.setVisibility(View.VISIBLE);
                String bonusText = "+" + item.getGiveAwayDiamond();
                tvBonus.setText(bonusText);
            } else {
                tvBonus.setVisibility(View.GONE);
            }

            // In type 1 the card at adapter position 0 gets the selected background and inverted
            // text colors, and every other card the default. Both branches set all four
            // properties, so a recycled holder drops the other style. The position is read while
            // binding, so a card that moves changes style only when it is bound again.
            if (type == 1) {
                if (getAdapterPosition() == 0) {
                    viewBackground.setBackgroundResource(R.drawable.shape_pay_reward_selected);
                    tvName.setBackgroundResource(R.drawable.shape_round_left_bottom_radius);
                    tvValue.setTextColor(Color.parseColor("#FFFFFF"));
                    tvName.setTextColor(Color.parseColor("#3D86FF"));
                } else {
                    viewBackground.setBackgroundResource(R.drawable.shape_pay_reward_default);
                    tvName.setBackgroundResource(R.drawable.shape_round_top_left_bottom_right_radius);
                    tvValue.setTextColor(Color.parseColor("#000000"));
                    tvName.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        }

        /**
         * Sets only the badge text; its visibility was settled from save at the top of bind.
         */
        private void bindStatus(InBuyResponse item) {
            tvStatus.setText(ResourceUtils.getFormattedString(R.string.label_discount_formatted, item.getSave()));
        }
    }
}
