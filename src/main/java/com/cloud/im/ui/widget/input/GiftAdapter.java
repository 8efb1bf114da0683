/*
 * Feeds a grid of gift cells and tracks one selected cell. Each bind loads the image with Glide
 * and shows either a price or a used/limit count, depending on mode. Selection is held as the
 * selected item view plus a position tag on it. Rebinding uses that tag to move the selection onto
 * whichever holder now shows that position. Taps move the selection, play a short scale pulse and
 * report to the click listener. One cell can also be reported to the attach listener when it
 * enters the window.
 */
package com.cloud.im.ui.widget.input;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.http.model.IMGiftBean;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created in the constructor and only cleared and refilled afterward, never replaced.
     */
    private List<IMGiftBean> gifts;
    private GiftItemClickListener listener;
    private GiftAttachListener attachListener;
    /**
     * Item view currently treated as selected; its tag holds the adapter position it was bound to,
     * which survives view recycling.
     */
    private View selectedView;
    /**
     * Allows one automatic selection of the first cell bound; turned off once used and turned back
     * on by setMode when the mode changes.
     */
    private boolean firstSelect = true;
    /**
     * 0 enables auto-selection and the attach tag; a negative value keeps taps from leaving a cell
     * selected; it is also passed to the click listener as its mode.
     */
    private int selectMode;
    /**
     * 1 shows the diamond value with a coin icon, 2 shows used/limit with no icon, any other value
     * shows the diamond value with a diamond icon.
     */
    private int mode;

    public GiftAdapter(Context context, int selectMode, int mode) {
        this.selectMode = selectMode;
        this.mode = mode;
        gifts = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        GiftViewHolder giftViewHolder = (GiftViewHolder) holder;
        final IMGiftBean gift = getGift(position);
        Context context = giftViewHolder.itemView.getContext();
        // DiskCacheStrategy.ALL keeps both source and transformed images on disk; fitCenter scales
        // the image to fit inside the view, keeping its aspect ratio.
        Glide.with(context).load(gift.getImage()).apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()).into(giftViewHolder.imageView);

        if (mode == 1) { //金币礼物
            giftViewHolder.priceView.setText(String.valueOf(gift.getDiamond()));
            giftViewHolder.typeView.setVisibility(View.VISIBLE);
            giftViewHolder.typeView.setImageResource(DrawableRes.im_input_gift_coin);
        } else if (mode == 2) { //上限礼物
            // Writes the clamped value back into the bean, so used 7 with limit 5 displays, and
            // stays, 5/5.
            if (gift.getUsed() > gift.getUpperLimit()) {
                gift.setUsed(gift.getUpperLimit());
            }
            // Locale.ENGLISH keeps ASCII digits whatever the device locale is.
            giftViewHolder.priceView.setText(String.format(Locale.ENGLISH, "%d/%d", gift.getUsed(), gift.getUpperLimit()));
            giftViewHolder.typeView.setVisibility(View.GONE);
        } else { //普通礼物
            giftViewHolder.priceView.setText(String.valueOf(gift.getDiamond()));
            giftViewHolder.typeView.setVisibility(View.VISIBLE);
            giftViewHolder.typeView.setImageResource(DrawableRes.im_input_gift_diamond);
        }

        if (gift.getGlobal() == 1) {
            giftViewHolder.indicatorView.setVisibility(View.VISIBLE);
        } else {
            giftViewHolder.indicatorView.setVisibility(View.GONE);
        }

        // Only when selectMode is 0 and nothing is selected: the first cell to be bound becomes
        // the selection and is tagged with its position.
        if (firstSelect && selectMode == 0 && selectedView == null) {
            selectedView = giftViewHolder.itemView;
            selectedView.setSelected(true);
            selectedView.setTag(position);
            firstSelect = false;
        } else {
            // The selected position is being bound, possibly onto a different recycled view, so
            // the selection moves to this holder; it looks selected only if selectMode is
            // non-negative.
            if (selectedView != null && selectedView.getTag() instanceof Integer
                    && (int) selectedView.getTag() == position) {
                selectedView.setSelected(false);
                selectedView = giftViewHolder.itemView;
                selectedView.setSelected(selectMode >= 0);
                selectedView.setTag(position);
            } else if (selectedView == giftViewHolder.itemView) {
                giftViewHolder.itemView.setSelected(false);
            }
        }

        // position is the one captured at this bind; listener is read at tap time, so one set
        // later still gets taps.
        giftViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                selectedView = v;
                selectedView.setSelected(selectMode >= 0);
                selectedView.setTag(position);
                animateSelected();

                if (listener != null) {
                    listener.onItemClick(selectMode, v, "ACTION_CLICK_ITEM", gift, position);
                }
            }
        });
        // Tags only the cell at position 1 when selectMode is 0 and an attach listener exists;
        // other binds clear the tag so recycled image views do not keep it.
        if (attachListener != null && selectMode == 0 && position == 1) {
            giftViewHolder.imageView.setTag(position);
        } else {
            giftViewHolder.imageView.setTag(null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                LayoutRes.im_input_gift_item, parent, false);

        return new GiftViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        GiftViewHolder giftViewHolder = (GiftViewHolder) holder;
        // Reports the whole item view, and only for holders whose image was tagged in
        // onBindViewHolder.
        if (attachListener != null && giftViewHolder.imageView.getTag() instanceof Integer) {
            attachListener.onItemAttached(giftViewHolder.itemView);
        }
    }

    public void setMode(int mode) {
        // A different mode drops the selection and turns auto-selection back on; the whole data
        // set is rebound either way.
        if (this.mode != mode) {
            clearSelection();
            firstSelect = true;
        }
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        // Positions outside the list are ignored.
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    public IMGiftBean getGift(int position) {
        // Returns null past the end of the list.
        if (gifts != null && position < gifts.size()) {
            return gifts.get(position);
        }
        return null;
    }

    private void animateSelected() {
        if (selectedView != null) {
            // Pulses scale from 1 to 0.8 and back over 500 ms, once; each frame reads
            // selectedView, so the pulse follows a new selection or stops if it is cleared.
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0.8f, 1);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (selectedView != null) {
                        float value = (float) animation.getAnimatedValue();
                        selectedView.setScaleX(value);
                        selectedView.setScaleY(value);
                    }
                }
            });
            animator.setRepeatCount(0);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setDuration(500);
            animator.start();
        }
    }

    public void setGifts(List<IMGiftBean> gifts) {
        // Copies the elements in, so later changes to the caller's list are not seen; null or
        // empty leaves the grid empty.
        this.gifts.clear();
        if (gifts != null && gifts.size() > 0) {
            this.gifts.addAll(gifts);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // Does not turn firstSelect back on, so no auto-selection follows unless setMode changes
        // the mode.
        if (selectedView != null) {
            selectedView.clearAnimation();
            selectedView.setSelected(false);
            selectedView = null;
        }
    }

    public void setListener(GiftItemClickListener listener) {
        this.listener = listener;
    }

    public void setAttachListener(GiftAttachListener listener) {
        this.attachListener = listener;
    }

    /**
     * Looks up the four cell views once per holder, so each bind does not search the layout again.
     */
    private static class GiftViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView priceView;
        public ImageView typeView;
        public ImageView indicatorView;

        public GiftViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(IdRes.im_input_gift_image);
            priceView = itemView.findViewById(IdRes.im_input_gift_price);
            typeView = itemView.findViewById(IdRes.im_input_gift_type);
            indicatorView = itemView.findViewById(IdRes.im_input_gift_indicator);
        }
    }
}
