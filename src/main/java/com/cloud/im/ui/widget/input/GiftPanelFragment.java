/*
 * One page of the gift panel, shown as a four-column grid backed by a GiftAdapter. The page number
 * from the arguments becomes the adapter's select mode and column becomes its display mode. As a
 * result, only page 0 auto-selects a cell and can report an attach target. Gifts and listeners are
 * held by the fragment and handed to the adapter when the view is created. Item taps and attach
 * events are then forwarded to the fragment's own listeners.
 */
package com.cloud.im.ui.widget.input;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.http.model.IMGiftBean;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftPanelFragment extends Fragment {
    /**
     * Read from the "page" argument in onCreate; stays 0 if no arguments were set.
     */
    private int page;
    /**
     * Used as the adapter's display mode, not as the grid's span count.
     */
    private int column;
    private GiftAdapter adapter;
    private RecyclerView recyclerView;
    private GiftItemClickListener listener;
    private GiftAttachListener attachListener;
    private List<IMGiftBean> gifts;

    /**
     * A null or empty list is ignored and keeps the earlier gifts; the list reaches the adapter
     * only in onCreateView, so it must be set before the view is created.
     */
    public void setGifts(List<IMGiftBean> gifts) {
        if (ListUtils.isEmpty(gifts)) {
            return;
        }
        if (this.gifts == null) {
            this.gifts = new ArrayList<>();
        }
        this.gifts.clear();
        this.gifts.addAll(gifts);
    }

    public void clearSelection() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            page = args.getInt("page");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.im_input_gift_fragment, container, false);
        recyclerView = view.findViewById(IdRes.recycleView);

        // Span count is fixed at 4 whatever column holds.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        // column is read only here; later changes reach the adapter through setColumn and setMode.
        adapter = new GiftAdapter(getContext(), page, column);
        recyclerView.setAdapter(adapter);
        adapter.setGifts(gifts);
        adapter.setListener(new GiftItemClickListener() {
            @Override
            public void onItemClick(int mode, View view, String action, IMGiftBean gift, int position) {
                // Only ACTION_CLICK_ITEM is forwarded; listener is read on each tap, so it can be
                // replaced after creation.
                if ("ACTION_CLICK_ITEM".equals(action)) {
                    if (listener != null) {
                        listener.onItemClick(mode, view, action, gift, position);
                    }
                }
            }
        });
        adapter.setAttachListener(new GiftAttachListener() {
            @Override
            public void onItemAttached(View view) {
                if (attachListener != null) {
                    attachListener.onItemAttached(view);
                }
            }
        });

        return view;
    }

    /**
     * page travels through the arguments read in onCreate, while the listener is set directly on
     * the instance.
     */
    public static GiftPanelFragment newInstance(int page, GiftItemClickListener listener) {
        Bundle args = new Bundle();
        args.putInt("page", page);

        GiftPanelFragment fragment = new GiftPanelFragment();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Before the view exists this only stores the value; afterward a changed value also clears the
     * selection through setMode.
     */
    public void setColumn(int column) {
        this.column = column;
        if (adapter != null) {
            adapter.setMode(column);
        }
    }

    /**
     * Like clearSelection, does nothing until onCreateView has created the adapter.
     */
    public void refreshItem(int selectPosition) {
        if (adapter != null) {
            adapter.refreshItem(selectPosition);
        }
    }

    public void setListener(GiftItemClickListener listener) {
        this.listener = listener;
    }

    public void setAttachListener(GiftAttachListener listener) {
        this.attachListener = listener;
    }
}
