/*
 * Builds a game-picker dialog that lists selectable games in a three-column grid. Game 1000 is
 * always listed first and is the only one built with true. Games 1002, 1003 and 1004 are added
 * only when their DevicePrefs switch equals 1. Clicks reach the listener given to
 * setItemClickListener. That listener must be set before the view is created, because
 * onViewCreated hands it to the adapter at that moment.
 */
package com.torvivik.android.ui.audio.menu;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.binding.AudioMenuBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.audio.adapter.RankAdapter;
import com.torvivik.android.ui.audio.y2.SelectableGame;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.widget.CustomGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class AudioMenuDialog extends BaseBindingDialog<AudioMenuBinding> {

    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    /**
     * Stores the FragmentManager as the host, so the no-argument showDialog() can show the dialog
     * later.
     */
    public static AudioMenuDialog newInstance(FragmentManager fragmentManager) {
        AudioMenuDialog dialog = new AudioMenuDialog();
        dialog.setHost(fragmentManager);
        return dialog;
    }

    public void setItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies a title-less style with the given theme resource.
        setStyle(STYLE_NO_TITLE, 2131886316);
    }

    @Override
    public int getLayoutId() {
        return 2131558578;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<SelectableGame> selectableGames = new ArrayList<>();
        selectableGames.add(new SelectableGame(1000, true, ResourceUtils.getString2(2131822200)));
        if (DevicePrefs.getInstance().getKeyCatchFishSwitch() == 1) {
            selectableGames.add(new SelectableGame(1002, false, ResourceUtils.getString2(2131822230)));
        }
        if (DevicePrefs.getInstance().getGameFruitSwitch() == 1) {
            selectableGames.add(new SelectableGame(1003, false, ResourceUtils.getString2(2131822319)));
        }
        if (DevicePrefs.getInstance().getGamePlaneSwitch() == 1) {
            selectableGames.add(new SelectableGame(1004, false, ResourceUtils.getString2(2131822277)));
        }
        // Game ids are listed in a fixed order, 1000 then 1002, 1003 and 1004, skipping any whose
        // switch is not 1.
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(SocialApplication.getInstance(), 3);
        binding.recyclerView.setLayoutManager(gridLayoutManager);
        RankAdapter rankAdapter = new RankAdapter();
        // Passes whatever listener is set at this moment; a later setItemClickListener call does
        // not reach this adapter.
        rankAdapter.setOnItemClickListener(itemClickListener);
        rankAdapter.bindToRecyclerView(binding.recyclerView);
        rankAdapter.setNewData(selectableGames);
    }

    /**
     * Shows the dialog on the host stored by newInstance and returns this for chaining.
     */
    public AudioMenuDialog showDialog() {
        showDialog(host);
        return this;
    }
}
