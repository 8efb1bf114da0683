/*
 * Shows the rows of an existing RecyclerView adapter with ads mixed in. MoPubStreamAdPlacer
 * decides which adjusted positions hold ads, and every count, view type, holder creation and bind
 * goes either to the ad placer or, after mapping the position back with getOriginalPosition, to
 * the wrapped adapter. Changes in the wrapped adapter arrive through a data observer, which
 * refreshes the placement and redraws the whole list. Ads that load or go away are passed on as
 * single-row inserts and removals.
 */
package com.torvivik.android.ads.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubStreamAdPlacer;
import com.mopub.nativeads.MyFacebookAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.RequestParameters;

import java.util.List;

/**
 * Wraps a list adapter and places MoPub native ads between its rows through a
 * MoPubStreamAdPlacer. Positions given to the list's own adapter go through getOriginalPosition.
 * With a Facebook renderer set, each ad row carries its position as its view tag.
 */
public class CommonMoPubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Ad view types are offset by this base so they do not clash with the wrapped adapter's own
     * types. Ad type 1 becomes -55, and onCreateViewHolder subtracts the base to get 1 back. The
     * wrapped adapter must not use view types from -55 up to -56 plus the placer's ad view type
     * count.
     */
    private static final int AD_VIEW_TYPE_BASE = -56;

    private final RecyclerView.Adapter originalAdapter;
    private final MoPubStreamAdPlacer streamAdPlacer;
    private MoPubNativeAdLoadedListener adLoadedListener;
    private MyFacebookAdRenderer facebookAdRenderer;

    public CommonMoPubRecyclerAdapter(Activity activity, RecyclerView.Adapter originalAdapter, boolean serverPositioning) {
        this.originalAdapter = originalAdapter;
        this.streamAdPlacer = serverPositioning
                ? new MoPubStreamAdPlacer(activity, MoPubNativeAdPositioning.serverPositioning())
                : new MoPubStreamAdPlacer(activity, MoPubNativeAdPositioning.clientPositioning());
        // Ads that load or are removed are announced at their adjusted positions, first to the
        // RecyclerView and then to any listener set with setAdLoadedListener.
        streamAdPlacer.setAdLoadedListener(new MoPubNativeAdLoadedListener() {
            @Override
            public void onAdLoaded(int position) {
                notifyItemInserted(position);
                if (adLoadedListener != null) {
                    adLoadedListener.onAdLoaded(position);
                }
            }

            @Override
            public void onAdRemoved(int position) {
                notifyItemRemoved(position);
                if (adLoadedListener != null) {
                    adLoadedListener.onAdRemoved(position);
                }
            }
        });
        // The placer gets the starting count here, before any change arrives through the observer
        // below.
        streamAdPlacer.setItemCount(originalAdapter.getItemCount());
        // Every kind of change, even a single changed or moved row, goes through refreshPlacement
        // and a full notifyDataSetChanged, because the ad positions around the changed rows can
        // shift.
        originalAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshPlacement();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                refreshPlacement();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                refreshPlacement();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                refreshPlacement();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                refreshPlacement();
                notifyDataSetChanged();
            }
        });
    }

    private void refreshPlacement() {
        int count = originalAdapter.getItemCount();
        streamAdPlacer.setItemCount(count);
        // Asks for ads across every adjusted position. Math.max keeps the end of the range at 0 or
        // more when the adjusted count is 0.
        streamAdPlacer.placeAdsInRange(0, Math.max(0, streamAdPlacer.getAdjustedCount(count) - 1));
    }

    public void setAdLoadedListener(MoPubNativeAdLoadedListener listener) {
        this.adLoadedListener = listener;
    }

    public void setFacebookAdRenderer(MyFacebookAdRenderer renderer) {
        this.facebookAdRenderer = renderer;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        streamAdPlacer.registerAdRenderer(renderer);
    }

    public void loadAds(String adUnitId, RequestParameters parameters) {
        streamAdPlacer.loadAds(adUnitId, parameters);
    }

    public void refreshAds(String adUnitId, RequestParameters parameters) {
        // Clearing first removes the old ads from the placer, and the full redraw drops their rows
        // before new ads load.
        streamAdPlacer.clearAds();
        streamAdPlacer.loadAds(adUnitId, parameters);
        notifyDataSetChanged();
    }

    public MoPubStreamAdPlacer getStreamAdPlacer() {
        return streamAdPlacer;
    }

    public int getOriginalPosition(int position) {
        return streamAdPlacer.getOriginalPosition(position);
    }

    public void destroy() {
        streamAdPlacer.destroy();
    }

    @Override
    public int getItemCount() {
        return streamAdPlacer.getAdjustedCount(originalAdapter.getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        int adType = streamAdPlacer.getAdViewType(position);
        if (adType != MoPubStreamAdPlacer.CONTENT_VIEW_TYPE) {
            return AD_VIEW_TYPE_BASE + adType;
        }
        // Content rows take the wrapped adapter's view type at their original position.
        return originalAdapter.getItemViewType(streamAdPlacer.getOriginalPosition(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int adType = viewType - AD_VIEW_TYPE_BASE;
        // Only offsets from 1 to the ad view type count are treated as ads; every other view type
        // goes to the wrapped adapter.
        if (adType > 0 && adType <= streamAdPlacer.getAdViewTypeCount()) {
            MoPubAdRenderer renderer = streamAdPlacer.getAdRendererForViewType(adType);
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the ad
            // view needs no holder fields.
            return new RecyclerView.ViewHolder(renderer.createAdView(parent.getContext(), parent)) {
            };
        }
        return originalAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object adData = streamAdPlacer.getAdData(position);
        if (adData instanceof NativeAd) {
            streamAdPlacer.bindAdView((NativeAd) adData, holder.itemView);
            if (facebookAdRenderer != null) {
                // The tag is the adjusted position in this list, not the wrapped adapter's
                // position.
                holder.itemView.setTag(position);
            }
            return;
        }
        originalAdapter.onBindViewHolder(holder, streamAdPlacer.getOriginalPosition(position));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Ad rows ignore payloads and are fully rebound, while content rows pass the payloads on
        // with their original position.
        if (streamAdPlacer.getAdData(position) != null) {
            onBindViewHolder(holder, position);
            return;
        }
        originalAdapter.onBindViewHolder(holder, streamAdPlacer.getOriginalPosition(position), payloads);
    }
}
