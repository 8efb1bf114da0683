/*
 * Shows one page of gifts in a four-column grid and forwards item clicks from a GiftAdapter to the
 * listener given at creation. The page index travels through the arguments bundle into onCreate
 * and then into the adapter, where page 0 gets its first gift selected by default. Gifts set
 * through setGifts reach the adapter only in onCreateView, so they must be set before the view is
 * built.
 */
package com.cloud.im.ui.widget.liveinput;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.http.model.IMLiveGiftBean;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物列表
 *
 */

public class GiftFragment extends Fragment {

    private RecyclerView recyclerView;
    private GiftAdapter adapter;

    private int page;

    private List<IMLiveGiftBean> gifts;

    private GiftSelectListener listener;


    /**
     * A null or empty argument returns early and leaves the previous list in place.
     */
    public void setGifts(List<IMLiveGiftBean> items) {
        if (ListUtils.isEmpty(items)) return;
        if (gifts == null) {
            gifts = new ArrayList<>();
        }
        gifts.clear();
        gifts.addAll(items);
    }


    /**
     * Does nothing before onCreateView has created the adapter.
     */
    public void clearSelection() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.page = bundle.getInt("page"); //标识是那一页的fragment
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.im_live_input_gift_fragment, container, false);

        this.recyclerView = view.findViewById(IdRes.recycleView);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);


        recyclerView.setLayoutManager(gridLayoutManager);
        this.adapter = new GiftAdapter(getActivity(), page);

        recyclerView.setAdapter(adapter);

        // A null list here just gives an empty grid, since the adapter only copies non-empty data.
        adapter.setGifts(this.gifts);

        adapter.setListener(new GiftSelectListener() {

            @Override
            public void onItemAction(int page, View view, String action, IMLiveGiftBean data, int index) {
                // Only ACTION_CLICK_ITEM is forwarded, with the page, cell view, gift and position
                // as the adapter reported them.
                if ("ACTION_CLICK_ITEM".equals(action) && listener!=null) {
                    listener.onItemAction(page, view, action, data, index);
                }
            }
        });


        return view;
    }

    public static GiftFragment newInstance(int page, GiftSelectListener listener) {
        Bundle args = new Bundle();
        args.putInt("page", page);
        GiftFragment fragment = new GiftFragment();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }


    public void setListener(GiftSelectListener listener) {
        this.listener = listener;
    }
}
