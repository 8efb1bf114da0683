/*
 * Shows one page of emoji strings in a five-column grid and forwards only item clicks from its
 * adapter to the listener given at creation. newInstance stores the page index in the arguments
 * bundle, onCreate reads it back, and onCreateView builds the adapter with that page and hands it
 * the list held by this fragment. So setEmojis must be called before the view is created for the
 * list to reach the grid.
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

import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * emoji 表情列表
 *
 */

public class EmojiFragment extends Fragment {

    private RecyclerView recyclerView;
    private EmojiAdapter adapter;

    private int page;

    private List<String> emojis;

    private EmojiSelectListener listener;


    /**
     * Copies the items into this fragment's own list; a null or empty argument returns early and
     * keeps whatever list was set before.
     */
    public void setEmojis(List<String> items) {
        if (ListUtils.isEmpty(items)) return;
        if (emojis == null) {
            emojis = new ArrayList<>();
        }
        emojis.clear();
        emojis.addAll(items);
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
        View view = inflater.inflate(LayoutRes.im_live_input_emoji_fragment, container, false);

        this.recyclerView = view.findViewById(IdRes.recycleView);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);


        recyclerView.setLayoutManager(gridLayoutManager);
        this.adapter = new EmojiAdapter(getActivity(), page);

        recyclerView.setAdapter(adapter);

        // Passes the list as it stands now, which is still null if setEmojis was never called with
        // items.
        adapter.setEmojis(this.emojis);

        adapter.setItemClickListener(new EmojiSelectListener() {

            @Override
            public void onItemAction(int page, View view, String action, String data, int index) {
                // Actions other than ACTION_CLICK_ITEM are dropped here, as are all actions while
                // no listener is set.
                if ("ACTION_CLICK_ITEM".equals(action) && listener!=null) {
                    listener.onItemAction(page, view, action, data, index);
                }
            }
        });


        return view;
    }


    public static EmojiFragment newInstance(int page, EmojiSelectListener listener) {
        Bundle args = new Bundle();
        args.putInt("page", page);
        EmojiFragment fragment = new EmojiFragment();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(EmojiSelectListener listener) {
        this.listener = listener;
    }
}
