/*
 * Runs a nine-cell lucky draw board: a 3x3 RecyclerView whose eight outer cells hold prizes and
 * whose centre cell holds the play button and play counter, with a blinking indicator over it.
 * startSpin begins a self-rescheduling spinRunnable that walks a highlight clockwise round the
 * ring, speeding up from 150ms toward 50ms per step. selectPrize then sets a target and switches
 * to slowing down, and the spin stops once the delay is back at 150ms and the highlight sits on
 * the target. Ring order and adapter order differ, so toSpinPosition and toAdapterIndex convert
 * between them, and SpinGameListener receives start, finish and play-click events.
 */
package com.torvivik.android.ui.adsgetcoin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivik.android.R;
import com.torvivik.android.ads.AdHelper;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.ItemNineLuckyCenterBinding;
import com.torvivik.android.binding.ItemNineLuckyPrizeBinding;
import com.torvivik.android.model.response.NineLuckyPanelInfo;
import com.torvivik.android.model.response.NineLuckyPanelReward;
import com.torvivik.android.ui.adsgetcoin.bean.LuckyPanelItem;
import com.torvivik.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NineLuckyPanelView extends FrameLayout {
    private ImageView indicatorView;// 中间的指示器
    private NineLuckyPanelInfo data;//数据
    private PanelAdapter adapter;//适配器
    /**
     * Index in clockwise ring order (0 to 7), not an adapter index; -1 means no cell has been
     * highlighted yet, which the prize cells treat as "leave every cell unmasked".
     */
    private int position = -1;// panel 转动的位置
    /**
     * Only nextTickDelay touches this and startSpin never resets it, so only the first spin of the
     * view's life gets the opening run of ticks at 150ms.
     */
    private int tickCount = 0;// 转动的次数
    /**
     * Ring-order index where the spin must stop; it is only used once decelerating is set.
     */
    private int targetPosition = 0;//目标选中位置
    private boolean blinking = false;//是否开启闪烁效果
    /**
     * Volatile so the worker loop sees when a newer thread replaces it, and then leaves its loop.
     */
    private volatile Thread blinkThread;
    private boolean running = false;//转动持续进行
    private boolean decelerating = false;//转动变慢
    private boolean started;//抽奖已开始
    /**
     * Current delay between ticks in milliseconds, kept between 50 and 150 by nextTickDelay.
     */
    private int intervalMs = 150;

    private SpinGameListener gameListener;
    /**
     * While true the centre cell shows a progress spinner in place of the counter and disables its
     * play button.
     */
    private boolean loadingAd;

    public NineLuckyPanelView(@NonNull Context context) {
        this(context, null);
    }

    public NineLuckyPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineLuckyPanelView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout must provide indicator_center and rv_items, which initViews looks up
        // right after.
        inflate(context, R.layout.layout_nine_lucky_panel, this);
        initViews();
    }

    private void initViews() {
        indicatorView = findViewById(R.id.indicator_center);
        RecyclerView recyclerView = findViewById(R.id.rv_items);
        // Three columns give the 3x3 grid, so adapter indices run row by row from 0 to 8 with 4 in
        // the middle.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PanelAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
        // The ad load is requested each time the view is constructed, through the application
        // context rather than the view's.
        AdHelper.getInstance(getContext().getApplicationContext()).loadRewardedVideo("UNIT_ID_VIDEO_1");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh blink thread starts on every attach; an older one leaves its loop because
        // blinkThread no longer points to it.
        startBlinking();
        // Resumes a spin that a detach interrupted: stopBlinking cleared running but kept started
        // and decelerating, so the spin carries on toward the same target.
        if (started && !running) {
            running = true;
            // Drops any tick still queued so only one spin loop runs.
            removeCallbacks(spinRunnable);
            post(spinRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching also halts the spin loop, because stopBlinking clears running.
        stopBlinking();
        super.onDetachedFromWindow();
    }

    private void startBlinking() {
        // 中间指示器闪烁
        blinking = true;
        // Every 250ms the worker posts a toggle of the indicator's selected state to the UI
        // thread, since the view is only changed there.
        blinkThread = new Thread(() -> {
            while (blinking && blinkThread == Thread.currentThread()) {
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                post(() -> indicatorView.setSelected(!indicatorView.isSelected()));
            }
        });
        blinkThread.start();
    }

    private void stopBlinking() {
        blinking = false;
        running = false;
        // An unfinished spin keeps its deceleration, so a later attach resumes it in the same
        // phase.
        if (!started) {
            decelerating = false;
        }
    }

    /**
     * Each run schedules the next tick before moving, so clearing running is what ends the loop;
     * the run already queued then does nothing.
     */
    private Runnable spinRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                postDelayed(this, nextTickDelay());
                int oldPosition = position;
                position++;
                // Wraps after the last ring cell, so 7 goes to 0.
                if (position >= 8) {
                    position = 0;
                }
                // Only the cell losing the highlight and the one gaining it are rebound.
                adapter.notifyItemChanged(toAdapterIndex(oldPosition));
                adapter.notifyItemChanged(toAdapterIndex(position));
                if (decelerating) {
                    // Stops at the first tick that lands on targetPosition once the delay has
                    // climbed back to 150ms, so the highlight may pass the target while slowing.
                    // Example: from 50ms it takes ten decelerating ticks to get back to 150ms.
                    if (intervalMs == 150) {
                        if (targetPosition == position) {
                            running = false;
                            if (gameListener != null) {
                                // The callback and full refresh come 300ms later, so the final
                                // highlight shows first; with no listener the refresh is skipped
                                // as well.
                                postDelayed(() -> {
                                    gameListener.onSpinFinished();
                                    adapter.notifyDataSetChanged();
                                }, 300);
                            }
                            // Cleared here so startSpin accepts the next draw.
                            started = false;
                        }
                    }
                }
            }
        }
    };

    public void setData(NineLuckyPanelInfo data) {
        this.data = data;
        // Rebuilds all nine cells from the data, which needs at least eight reward items in
        // clockwise ring order.
        adapter.setNewData(buildItems(data));
    }

    public void setGameListener(SpinGameListener listener) {
        this.gameListener = listener;
    }

    public void setLoadingAd(boolean loading) {
        loadingAd = loading;
        // Adapter index 4 is the centre cell, the only one that reads loadingAd.
        adapter.notifyItemChanged(4);
    }

    /**
     * Ignored with no data, with draws disabled, or while a spin is in progress. Otherwise it
     * resets the speed, rebinds every cell and runs the first tick at once on the calling thread.
     */
    public void startSpin() {
        if (data == null) {
            return;
        }
        if (!data.isEnableDraw()) {
            return;
        }
        if (started) {
            return;
        }
        if (gameListener != null) {
            gameListener.onSpinStarted();
        }
        started = true;
        running = true;
        decelerating = false;
        intervalMs = 150;
        adapter.notifyDataSetChanged();
        spinRunnable.run();
    }

    // 减速时每次加 10ms 直到 150ms，否则逐渐加速到最快 50ms
    private long nextTickDelay() {
        // Called once per tick, before the move. Speeding up from 150ms: ticks 1 to 7 return 150ms
        // because tickCount / 8 is 0, tick 8 returns 140ms and each later tick 10ms less, reaching
        // the 50ms floor on tick 17.
        tickCount++;
        if (decelerating) {
            intervalMs += 10;
            if (intervalMs > 150) {
                intervalMs = 150;
            }
        } else {
            int delta = tickCount / 8;
            if (delta > 0) {
                intervalMs -= 10;
            }
            if (intervalMs < 50) {
                intervalMs = 50;
            }
        }
        return intervalMs;
    }

    /**
     * Takes the server's result: merges it into data, aims the spin at the ring cell whose prize
     * id matches and starts slowing. If no id matches, null comes back and deceleration is not
     * switched on; if several match, the last one wins.
     */
    public LuckyPanelItem selectPrize(NineLuckyPanelReward reward) {
        data.updateFrom(reward);
        LuckyPanelItem prize = null;
        List<LuckyPanelItem> items = adapter.getData();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == reward.getId()) {
                setTargetPosition(toSpinPosition(i));
                prize = items.get(i);
            }
        }
        // Rebinds the centre cell, whose counter reads from data.
        adapter.notifyItemChanged(4);
        return prize;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Takes a ring-order index, not an adapter index, and switches the spin into deceleration.
     */
    public void setTargetPosition(int spinPosition) {
        this.targetPosition = spinPosition;
        decelerating = true;
    }

    /**
     * Builds cells in adapter order: each non-centre index i takes reward item toSpinPosition(i),
     * so adapter 8 (bottom right) takes reward 4. The centre gets the placeholder
     * LuckyPanelItem(1, 0, 0, 0) while prize cells pass 0 first, and the adapter builds the centre
     * view for view type 1.
     */
    private ArrayList<LuckyPanelItem> buildItems(NineLuckyPanelInfo info) {
        ArrayList<LuckyPanelItem> items = new ArrayList<>();
        ArrayList<NineLuckyPanelInfo.NineLuckyItem> rewardItems = info.getItem();
        for (int i = 0; i < 9; i++) {
            if (i == 4) {
                // At i == 4 the list holds four items, so inserting at 4 just appends.
                items.add(4, new LuckyPanelItem(1, 0, 0, 0));
            } else {
                int index = toSpinPosition(i);
                NineLuckyPanelInfo.NineLuckyItem neiLuckyItem = rewardItems.get(index);
                items.add(new LuckyPanelItem(0,
                        neiLuckyItem.getId(),
                        neiLuckyItem.getReward(),
                        neiLuckyItem.getType()));
            }
        }
        return items;
    }

    // 九宫格适配器位置 -> 转动顺序位置，中间格返回 -1
    private int toSpinPosition(int adapterIndex) {
        // Inverse of toAdapterIndex over the eight ring cells; the ring runs clockwise from top
        // left through adapter indices 0, 1, 2, 5, 8, 7, 6, 3.
        switch (adapterIndex) {
            case 3:
                return 7;
            case 5:
                return 3;
            case 7:
                return 5;
            case 8:
                return 4;
            case 4:
                return -1;
            default:
                return adapterIndex;
        }
    }

    // 转动顺序位置 -> 九宫格适配器位置
    private int toAdapterIndex(int spinPosition) {
        // Values outside 0 to 7, such as -1 before the first tick, come back unchanged.
        switch (spinPosition) {
            case 3:
                return 5;
            case 5:
                return 7;
            case 7:
                return 3;
            case 4:
                return 8;
            default:
                return spinPosition;
        }
    }

    /**
     * View type 1 gets the centre coin cell and any other type gets a prize cell.
     */
    private class PanelAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<LuckyPanelItem,
            BaseViewHolder<LuckyPanelItem, ? extends ViewDataBinding>> {
        PanelAdapter(@Nullable List<LuckyPanelItem> data) {
            super(data);
        }

        @Override
        protected void convert(BaseViewHolder<LuckyPanelItem, ? extends ViewDataBinding> holder, LuckyPanelItem item) {
            holder.bind(item);
        }

        @Override
        protected BaseViewHolder<LuckyPanelItem,
                ? extends ViewDataBinding> onCreateDefViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new CoinViewHolder(ItemNineLuckyCenterBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false));
            } else {
                return new PrizeViewHolder(ItemNineLuckyPrizeBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false));
            }
        }
    }

    private class CoinViewHolder extends BaseViewHolder<LuckyPanelItem, ItemNineLuckyCenterBinding> {
        public CoinViewHolder(ItemNineLuckyCenterBinding viewDataBinding) {
            super(viewDataBinding);
        }

        @Override
        public void bind(LuckyPanelItem item) {
            super.bind(item);
            int adapterPosition = getAdapterPosition();
            // The click handler is set again on each bind; with draws disabled the tap shows a
            // toast instead of reaching the listener.
            itemView.setOnClickListener(v -> {
                if (data.isEnableDraw()) {
                    if (gameListener != null) {
                        gameListener.onPlayClick();
                    }
                } else {
                    ToastUtils.show(context.getString(R.string.lucky_toast_today));
                }
            });
            updateCounter();
            itemView.setSelected(adapterPosition == toAdapterIndex(position));
            // While an ad loads, the counter is hidden, a spinner is shown and the play button is
            // disabled; otherwise the reverse.
            if (loadingAd) {
                binding.tvCount.setVisibility(View.INVISIBLE);
                binding.progressLoading.setVisibility(View.VISIBLE);
                binding.btnPlay.setEnabled(false);
            } else {
                binding.btnPlay.setEnabled(true);
                binding.progressLoading.setVisibility(View.GONE);
                binding.tvCount.setVisibility(View.VISIBLE);
            }
        }

        private void updateCounter() {
            // Plays used against the maximum, so getPlayCount 2 and getMaxPlayCount 5 show "2/5".
            binding.tvCount.setText(data.getPlayCount() + "/" + data.getMaxPlayCount());
        }
    }

    private class PrizeViewHolder extends BaseViewHolder<LuckyPanelItem, ItemNineLuckyPrizeBinding> {
        public PrizeViewHolder(ItemNineLuckyPrizeBinding viewDataBinding) {
            super(viewDataBinding);
        }

        @Override
        public void bind(LuckyPanelItem item) {
            super.bind(item);
            int adapterPosition = getAdapterPosition();
            // Icon by prize type: 1 uses the car image, 2 a high or low variant split at an amount
            // of 50, and any other type the VIP image.
            if (item.getType() == 1) {
                binding.ivPrize.setImageResource(R.drawable.schedule_lucky_car_high);
            } else if (item.getType() == 2) {
                binding.ivPrize.setImageResource(item.getAmount() >= 50
                        ? R.drawable.schedule_lucky_bala_high : R.drawable.schedule_lucky_bala_low);
            } else {
                binding.ivPrize.setImageResource(R.drawable.schedule_lucky_vip);
            }
            binding.tvPrize.setText(String.valueOf(item.getAmount()));

            // Before any spin (position -1, not running) no cell is masked; after that every prize
            // cell but the highlighted one is dimmed, so after a stop only the winning cell stays
            // clear.
            boolean selected = adapterPosition == toAdapterIndex(position);
            itemView.setSelected(selected);
            if ((position == -1 && !running) || selected) {
                binding.viewMask.setVisibility(View.GONE);// 选中的时候不显示
            } else {
                binding.viewMask.setVisibility(View.VISIBLE);
            }
        }
    }
}
