/*
 * Full-screen country picker. The list comes from the countries stored in DevicePrefs, with the
 * row matching the passed COUNTRY_ID marked as selected. Tapping an unlocked row moves the
 * highlight and updates selectedCountryId, while tapping a locked row opens the subscription
 * screen instead. Confirm reports selectedCountryId to OnRegionSelectedListener and then
 * dismisses, whereas close dismisses without reporting.
 */
package com.torvivik.android.ui.dialog2;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.RegionDialogBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.Country;
import com.torvivik.android.ui.list.SelectableUserAdapter;
import com.torvivik.android.ui.subscription.SubscriptionActivity;

import java.util.ArrayList;
import java.util.List;

public class RegionSelectDialog extends BaseDialogFragment<RegionDialogBinding> implements BaseQuickAdapter.OnItemClickListener {

    private SelectableUserAdapter adapter;
    private OnRegionSelectedListener onRegionSelectedListener;

    /**
     * Starts equal to countryId and changes only when an unlocked row is tapped; this is the value
     * confirm reports.
     */
    private int selectedCountryId = 0;
    /**
     * Country from the arguments, used only to preselect a row.
     */
    private int countryId = 0;

    @Override
    public int getLayoutId() {
        return 2131558576;
    }

    /**
     * Reports even when nothing was tapped, in which case the original countryId is sent (0 if
     * there were no arguments). Without a listener the choice is dropped, but the dialog still
     * closes.
     */
    private void onConfirmClick(View v) {
        if (onRegionSelectedListener != null) {
            onRegionSelectedListener.onSelected(this.selectedCountryId);
        }
        dismissAllowingStateLoss();
    }

    private void setupList() {
        adapter = new SelectableUserAdapter();
        adapter.bindToRecyclerView(binding.regionList);
        binding.regionList.setLayoutManager(new LinearLayoutManager(SocialApplication.getContext()));
        ArrayList<Country> countries = DevicePrefs.getInstance().getCountryList();
        // With no stored countries the list stays empty and the early return skips attaching
        // this::onItemClick.
        if (countries == null || countries.size() <= 0) {
            return;
        }

        // 初始化设置当前的选中值
        for (int i = 0; i < countries.size(); i++) {
            // Only the first country with a matching id is marked. If nothing matches, for example
            // countryId 0 with no country of id 0, nothing starts selected.
            if (countries.get(i).getId() == this.countryId) {
                countries.get(i).setSelected(true);
                break;
            }
        }

        adapter.setNewData(countries);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * The listener called on confirm.
     */
    public void setOnRegionSelectedListener(OnRegionSelectedListener listener) {
        this.onRegionSelectedListener = listener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sends a "hot_region" analytics event each time the view is created.
        MobclickAgent.onEvent(SocialApplication.getContext(), "hot_region");

        Bundle bundle = getArguments();
        if (bundle != null){
            // getInt yields 0 when the key is absent.
            this.countryId = bundle.getInt("COUNTRY_ID");
            this.selectedCountryId = this.countryId;
        }

        // Must come after the arguments are read, since setupList uses countryId to preselect a
        // row.
        setupList();

        binding.confirmBtn.setOnClickListener(this::onConfirmClick);
        binding.closeBtn.setOnClickListener(v1 -> dismissAllowingStateLoss());
    }

    @Override
    public BaseDialogFragment showNow() {
        showDialog();
        return this;
    }

    public static RegionSelectDialog newInstance(FragmentManager manager, int countryId) {
        RegionSelectDialog dialog = new RegionSelectDialog();
        dialog.setHost(manager);
        Bundle bundle = new Bundle();
        bundle.putInt("COUNTRY_ID", countryId);
        dialog.setArguments(bundle);
        return dialog;
    }

    public RegionSelectDialog showDialog() {
        super.showDialog(host);
        return this;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<Country> datas = this.adapter.getData();

        if (datas.size() > 0) {
            // A locked row leaves both selectedCountryId and the highlighted row unchanged.
            if (!datas.get(position).isUnlocked()){
                //没权限，打开订阅..
                SubscriptionActivity.startWithPosition(SocialApplication.getContext(), 2);
                return;
            }
            this.selectedCountryId = datas.get(position).getId();
        }

       updateSelection(position);

    }

    private void updateSelection(int position) {
        // Guards against calls made before setupList has created the adapter.
        if (this.adapter == null) {
            return;
        }
        List<Country> datas = this.adapter.getData();

        if (datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                // Leaves exactly one row selected, clearing any row that was marked before, and
                // then resets the same list as the data so the rows redraw.
                datas.get(i).setSelected(i == position);
            }
            adapter.setNewData(datas);
        }
    }

    public static interface OnRegionSelectedListener {
        void onSelected(int countryId);
    }

    @Override
    public void adjustWindow(Dialog dialog) {
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            configureWindow(window);
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }
}
