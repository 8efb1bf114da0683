/*
 * Lists subscription plans as selectable cards, and each convert call hands the product to
 * OrderHolder.bind. bind fills the count, title, tip and price text, and picks colors and
 * backgrounds from the selection state. Through the badgeVisible field it decides whether the
 * discount badge shows, then animates the badge in or out. Prices come from server strings, or for
 * items flagged isGP, isReal and not isFail, from a per-month figure computed by formatPrice. For
 * isGP items the badge depends on formatDiscount, which compares each plan with the first
 * one-month plan in the adapter's data.
 */
package com.torvivik.android.ui.pay.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.OrderItemAltBinding;
import com.torvivik.android.model.response.SubscriptionProduct;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ScreenUtils;

import java.text.DecimalFormat;

public class PayOrderAdapter extends BaseQuickAdapter<SubscriptionProduct, PayOrderAdapter.OrderHolder> {

    /**
     * Layout variant fixed at construction: values 1 to 3 select the compact styling in
     * OrderHolder and any other value the full styling, while every holder inflates
     * OrderItemAltBinding.
     */
    private final int type;

    public PayOrderAdapter(int type) {
        super(null);
        this.type = type;
    }

    @Override
    protected OrderHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        switch (type) {
            // 类型1 / 2 / 3
            case 1:
            case 2:
            case 3:
                return new OrderHolder(OrderItemAltBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
        return new OrderHolder(OrderItemAltBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void convert(PayOrderAdapter.OrderHolder helper, SubscriptionProduct item) {
        helper.bind(item);
    }

    /**
     * Returns the first product in the current data whose cycle is 1, or null when there is none;
     * formatDiscount calls it twice, and each call scans the whole list.
     */
    private SubscriptionProduct findMonthlyPlan() {
        for (SubscriptionProduct sub: getData()) {
            if (sub.getCycle() == 1) return sub;
        }
        return null;
    }

    /**
     * Price per month in currency units: priceAmount is divided by the cycle and by one million,
     * then formatted with two decimals. Example: 59,990,000 over a cycle of 6 is 9.998, which
     * formats as "10.00". A cycle of zero makes the float division yield infinity or NaN instead
     * of throwing.
     */
    private String formatPrice(SubscriptionProduct product) {
        int months = product.getCycle();
        float priceAmount = (float) product.getPriceAmount();
        float cost = priceAmount / months / 1000000f;
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(cost);
    }

    /**
     * Returns "0" when there is no one-month plan or the product's cycle is 1 or less. Otherwise
     * it compares monthly prices with whole-number long division and multiplies the relative
     * saving by 10. Example: a monthly plan at 10,000,000 and a product at 48,000,000 over 6
     * months (8,000,000 a month) give (10,000,000 − 8,000,000) / 10,000,000 × 10 = 2, so "2%".
     * bind only tests the result against "0", so a product that passes the guard counts as
     * discounted even when the result is "0%".
     */
    private String formatDiscount(SubscriptionProduct product) {
        if (getData().size() > 0 && findMonthlyPlan() != null && product.getCycle() > 1) {
            SubscriptionProduct monthlyPlan = findMonthlyPlan();
            long basePrice = monthlyPlan.getPriceAmount() / monthlyPlan.getCycle();
            return Math.round((double) (basePrice - product.getPriceAmount() / product.getCycle()) / basePrice * 10.0) + "%";
        }
        return "0";
    }

    /**
     * Binds one SubscriptionProduct card; its views are looked up by id once in the constructor.
     * Because holders are reused for other items, each branch below sets a visibility or color in
     * both of its states rather than leaving the previous item's state behind.
     */
    public class OrderHolder extends BaseViewHolder<SubscriptionProduct, ViewDataBinding> {

        private ConstraintLayout layoutBadge;
        private TextView tvPromo;
        private TextView tvCount;
        private TextView tvCountLabel;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvTip;
        private TextView tvBonus;
        private View bgSelected;
        private View bgUnselected;
        private View bgOverlay;
        /**
         * Written several times during bind, and only the last write before the final visibility
         * block counts: the formatDiscount check decides for isGP items and bindDiscountBadge for
         * all others; animateBadge then reads the same value.
         */
        private boolean badgeVisible;

        public OrderHolder(ViewDataBinding binding) {
            super(binding);

            tvPromo = binding.getRoot().findViewById(R.id.tv_status_rank_item);
            tvCount = binding.getRoot().findViewById(R.id.tv_count_order_item);
            tvCountLabel = binding.getRoot().findViewById(R.id.tv_count_label_order_item);
            tvTitle = binding.getRoot().findViewById(R.id.tv_title_order_item);
            tvPrice = binding.getRoot().findViewById(R.id.tv_price_order_item);
            tvTip = binding.getRoot().findViewById(R.id.tv_tip_order_item);
            tvBonus = binding.getRoot().findViewById(R.id.tv_item_bonus_rank_item);

            bgSelected = binding.getRoot().findViewById(R.id.view_background_selected_order_item);
            bgUnselected = binding.getRoot().findViewById(R.id.view_background_order_item);
            bgOverlay = binding.getRoot().findViewById(R.id.view_background_top_order_item);
            layoutBadge = binding.getRoot().findViewById(R.id.layout_badge_order_item);
        }

        /**
         * Must cover the same types that onCreateDefViewHolder lists as compact.
         */
        private boolean isCompactLayout() {
            return type >= 1 && type <= 3;
        }

        /**
         * Shows the badge with the server's save value unless it is exactly "0", and sets the
         * price to avgPrice, a slash and the per-month label, with the part up to the slash sized
         * by setPriceText.
         */
        private void bindDiscountBadge(SubscriptionProduct item) {
            if (TextUtils.equals(item.getSave(), "0")) {
                badgeVisible = false;
            } else {
                badgeVisible = true;
                tvPromo.setText(ResourceUtils.getFormattedString(R.string.label_discount_formatted, item.getSave()));
            }
            setPriceText(String.format("%s/%s", item.getAvgPrice(), context.getString(R.string.label_per_month)));
        }

        @Override
        public void bind(SubscriptionProduct item) {
            super.bind(item);

            // The count views show the plan's cycle; for free-trial plans they are hidden but keep
            // their space.
            tvCount.setText(String.valueOf(item.getCycle()));
            tvTitle.setText(item.getPrice());
            tvTip.setText(ResourceUtils.getFormattedString(R.string.vip_tips_first_open_buy, item.getFreeTryDay() + ""));

            if (item.getSupportFreeTry() == 1) {
                badgeVisible = false;
                tvCount.setVisibility(View.INVISIBLE);
                tvCountLabel.setVisibility(View.INVISIBLE);
            } else {
                badgeVisible = true;
                tvCount.setVisibility(View.VISIBLE);
                tvCountLabel.setVisibility(View.VISIBLE);
            }

            // Channel type 10 gets an arrow at the end of the title; other items clear the
            // compound drawables, since a recycled holder may still carry the arrow from an
            // earlier item.
            if (item.getChannelType() == 10) {
                // Inject arrow
                addArrowIcon(tvTitle);
            } else {
                tvTitle.setCompoundDrawables(null, null, null, null);
            }

            applySelectionColors(item);

            // For isGP items the title and price show only when isReal; with isFail the server's
            // save and average price are used, otherwise the price is priceCurrency followed by
            // formatPrice's result.
            if (item.isGP()) {
                if (item.isReal()) {
                    badgeVisible = true;
                    tvTitle.setVisibility(View.VISIBLE);
                    tvPrice.setVisibility(View.VISIBLE);
                    if (item.isFail()) {
                        bindDiscountBadge(item);
                    } else {
                        setPriceText(String.format("%s%s/%s", item.getPriceCurrency(), formatPrice(item), context.getString(R.string.label_per_month)));
                    }
                } else {
                    badgeVisible = false;
                    tvTitle.setVisibility(View.INVISIBLE);
                    tvPrice.setVisibility(View.INVISIBLE);
                }
                // For isGP items this overrides any badge decision made above, though the badge
                // text still comes from the server's save value rather than the computed discount.
                if (TextUtils.equals(formatDiscount(item), "0")) {
                    badgeVisible = false;
                }
                else {
                    badgeVisible = true;
                    tvPromo.setText(ResourceUtils.getFormattedString(R.string.label_discount_formatted, item.getSave()));
                }
            } else {
                bindDiscountBadge(item);
            }

            if (item.getGiveAwayDiamond() > 0) {
                String text = ResourceUtils.getFormattedString(R.string.vip_tips_first_open_buy_5, item.getGiveAwayDiamond());
                tvBonus.setText(text);
                tvBonus.setVisibility(View.VISIBLE);
            } else {
                tvBonus.setVisibility(View.INVISIBLE);
            }

            // In compact layouts the badge of a selected card appears only once tvPromo carries
            // the tag that animateBadge sets when it slides the badge in. An unselected card whose
            // tag is still set keeps badge, overlay and selected background visible, so that
            // animateBadge can fade them out.
            if (badgeVisible) {
                if (isCompactLayout()) {
                    if (item.isSelected()) {
                        tvPromo.setVisibility(tvPromo.getTag() == null ? View.INVISIBLE : View.VISIBLE);
                        layoutBadge.setVisibility(View.VISIBLE);
                    } else {
                        tvPromo.setVisibility(tvPromo.getTag() == null ? View.INVISIBLE : View.VISIBLE);
                        bgOverlay.setVisibility(tvPromo.getTag() == null ? View.INVISIBLE : View.VISIBLE);
                        layoutBadge.setVisibility(tvPromo.getTag() == null ? View.INVISIBLE : View.VISIBLE);
                        bgSelected.setVisibility(tvPromo.getTag() == null ? View.INVISIBLE : View.VISIBLE);
                    }
                } else {
                    tvPromo.setVisibility(View.VISIBLE);
                }
            } else {
                tvPromo.setVisibility(View.INVISIBLE);
            }
            // Runs last so it sees the final badgeVisible and the visibilities chosen above.
            animateBadge(item.isSelected());
        }

        /**
         * Compact layouts toggle the selected background and the overlay and leave tvTip alone.
         * Full layouts swap between the selected and unselected backgrounds, and show the trial
         * tip only on a selected free-trial plan.
         */
        private void applySelectionColors(SubscriptionProduct item) {
            if (isCompactLayout()) {
                // Type: 1 / 2 / 3
                bgSelected.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
                bgOverlay.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);

                tvTitle.setTextColor(item.isSelected() ? Color.parseColor("#858585") : Color.parseColor("#DADADA"));
                tvPrice.setTextColor(item.isSelected() ? Color.parseColor("#ffffff") : Color.parseColor("#858585"));
                tvCount.setTextColor(item.isSelected() ? Color.parseColor("#333333") : Color.parseColor("#858585"));
                tvCountLabel.setTextColor(item.isSelected() ? Color.parseColor("#333333") : Color.parseColor("#858585"));
            } else {
                bgSelected.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
                bgUnselected.setVisibility(item.isSelected() ? View.INVISIBLE : View.VISIBLE);

                tvTitle.setTextColor(item.isSelected() ? Color.parseColor("#ffffff") : Color.parseColor("#858585"));
                tvPrice.setTextColor(item.isSelected() ? Color.parseColor("#ffffff") : Color.parseColor("#858585"));
                tvCount.setTextColor(item.isSelected() ? Color.parseColor("#333333") : Color.parseColor("#858585"));
                tvCountLabel.setTextColor(item.isSelected() ? Color.parseColor("#333333") : Color.parseColor("#858585"));

                if (item.isSelected() && item.getSupportFreeTry() == 1) {
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    tvTip.setVisibility(View.GONE);
                }
            }
        }

        /**
         * setCompoundDrawables draws with the drawable's own bounds, so the bounds are first set
         * to its minimum size; the padding of 4 is in pixels.
         */
        private void addArrowIcon(TextView textView) {
            Drawable d = ResourceUtils.getDrawable2(R.drawable.ic_vip_arrow);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            textView.setCompoundDrawables(null, null, d, null);
            textView.setCompoundDrawablePadding(4);
        }

        /**
         * Applies a 14dp AbsoluteSizeSpan from the start through the first slash, so "9.99/month"
         * gets the span over "9.99/"; every caller in this class builds its text with a slash.
         */
        private void setPriceText(String formatted) {
            SpannableString priceSpannable = new SpannableString(formatted);
            priceSpannable.setSpan(
                    new AbsoluteSizeSpan(14, true), 0, formatted.indexOf("/") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(priceSpannable);
        }

        private void animateBadge(boolean selected) {
            if (!isCompactLayout()) {
                return;
            }
            // A selected card whose badge should show but is still hidden gets the tag and slides
            // up from its own height, overshoots to −5dp and +5dp, and settles at 0 over 500ms. If
            // the badge has not been laid out, getHeight is 0 and the slide starts at 0.
            if (selected && badgeVisible && tvPromo.getVisibility() == View.INVISIBLE) {
                tvPromo.setTag(true);
                tvPromo.setVisibility(View.VISIBLE);
                // Translating badge from bottom up
                ObjectAnimator animator = ObjectAnimator.ofFloat(tvPromo, View.TRANSLATION_Y, tvPromo.getHeight(), -ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(5), 0);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(500);
                animator.start();
            } else if (!selected && tvPromo.getVisibility() == View.VISIBLE) {
                // Fade out the badge when deselected
                tvPromo.setTag(null);

                // Deselecting a visible badge clears the tag and fades only layoutBadge and
                // bgSelected over 100ms. The end listener then hides all four views and restores
                // alpha to 1, so the next time they show they are not transparent.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(layoutBadge, View.ALPHA, 1, 0),
                        ObjectAnimator.ofFloat(bgSelected, View.ALPHA, 1, 0)
                );

                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.setDuration(100);
                animatorSet.start();

                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (tvPromo != null) {
                            tvPromo.setVisibility(View.INVISIBLE);
                        }
                        if (bgOverlay != null) {
                            bgOverlay.setVisibility(View.INVISIBLE);
                        }
                        if (layoutBadge != null) {
                            layoutBadge.setVisibility(View.INVISIBLE);
                            layoutBadge.setAlpha(1);
                        }
                        if (bgSelected != null) {
                            bgSelected.setVisibility(View.INVISIBLE);
                            bgSelected.setAlpha(1);
                        }
                    }
                });
            } else {
                // Every other case sets badge, selected background and overlay to match the
                // selection without animating.
                layoutBadge.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                bgSelected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                bgOverlay.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
