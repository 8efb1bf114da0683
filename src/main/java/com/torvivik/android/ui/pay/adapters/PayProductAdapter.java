/*
 * Shows packages as cards, each with a price string, a diamond count, an SVGA icon loaded from
 * assets and an optional bonus; convert hands each item to ProductHolder.bind. The constructor's
 * type picks one of three layouts and also decides whether the rate subtitle can show. The status
 * badge shows the server's save value for most items. For items flagged isGP, isReal and not
 * isFail, it shows formatGrowth instead, which compares diamonds per price unit with the cheapest
 * package in the adapter's data.
 */
package com.torvivik.android.ui.pay.adapters;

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
import com.torvivik.android.binding.RankItemAltBinding;
import com.torvivik.android.binding.RankItemBinding;
import com.torvivik.android.binding.RankItemDefaultBinding;
import com.torvivik.android.model.response.InBuyResponse;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.SvgaLoader;

public class PayProductAdapter extends BaseQuickAdapter<InBuyResponse, PayProductAdapter.ProductHolder> {

    /**
     * Types 1 to 3 inflate RankItemBinding, 4 to 6 RankItemAltBinding and any other value the
     * default layout; any positive type also keeps the subtitle collapsed.
     */
    private final int type;

    public PayProductAdapter(int type) {
        super(null);
        this.type = type;
    }

    @Override
    protected ProductHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        switch (type) {
            case 2:
            case 3:
            case 1:
                return new ProductHolder(RankItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            case 5:
            case 6:
            case 4:
                return new ProductHolder(RankItemAltBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
        return new ProductHolder(RankItemDefaultBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void convert(PayProductAdapter.ProductHolder helper, InBuyResponse item) {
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
     * Percentage of extra diamonds per price unit compared with the cheapest package. Example:
     * cheapest 100 diamonds at 1000 gives 0.1, item 600 at 5000 gives 0.12, so "20%". Returns null
     * for the cheapest package itself, when either price is zero, when the cheapest has zero
     * diamonds, or when the rounded percentage is not above zero.
     */
    private String formatGrowth(InBuyResponse item) {
        if (getData().size() > 0 && findCheapest() != null && item.getPriceAmount() > findCheapest().getPriceAmount()) {
            InBuyResponse cheapest = findCheapest();
            if (cheapest.getPriceAmount() != 0 && item.getPriceAmount() != 0) {
                double base = (double) cheapest.getDiamond() / cheapest.getPriceAmount();
                double target = (double) item.getDiamond() / item.getPriceAmount();
                if (base != 0) {
                    double result = (target - base) / base * 100;
                    if (Math.round(result) > 0)
                        return Math.round(result) + "%";
                }
            }
            return null;
        }
        return null;
    }

    public class ProductHolder extends BaseViewHolder<InBuyResponse, ViewDataBinding> {

        private TextView tvStatus;
        private ImageView ivBadge;
        private TextView tvName;
        private TextView tvValue;
        private TextView tvSubtitle;
        private IMSVGAImageView svgaIcon;
        private TextView tvBonus;

        public ProductHolder(ViewDataBinding binding) {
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
                tvStatus.setVisibility(View.INVISIBLE);
                if (ivBadge != null)
                    ivBadge.setVisibility(View.INVISIBLE);
                // isGP items start with the badge hidden, and the subtitle is collapsed for
                // positive types and only hidden otherwise; an isGP item that is not isReal keeps
                // this state.
                tvSubtitle.setVisibility(type > 0 ? View.GONE : View.INVISIBLE);
                if (item.isReal()) {
                    if (item.isFail()) {
                        bindPrice(item);
                    } else {
                        tvSubtitle.setVisibility(View.GONE);
                        // formatGrowth returns null when the package shows no gain, and the badge
                        // stays hidden; otherwise it is computed a second time for the text.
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
                bindPrice(item);
            }

            // Show bonus for items with giveAwayDiamond > 0
            if (item.getGiveAwayDiamond() > 0) {
                tvBonus.setVisibility(View.VISIBLE);
                // A bonus of 50 shows as "+50"; zero or negative collapses the view.
                String bonusText = "+" + item.getGiveAwayDiamond();
                tvBonus.setText(bonusText);
            } else {
                tvBonus.setVisibility(View.GONE);
            }
        }

        private void bindPrice(InBuyResponse item) {
            // The subtitle shows the rate only when type is zero or negative. The badge text uses
            // save, while its visibility was already settled from save at the top of bind.
            tvSubtitle.setVisibility(type > 0 ? View.GONE : View.VISIBLE);
            tvSubtitle.setText(item.getRate());
            tvStatus.setText(ResourceUtils.getFormattedString(R.string.label_discount_formatted, item.getSave()));
        }
    }
}
