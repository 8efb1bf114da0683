/*
 * Shows a drop-down list of countries taken from DevicePrefs, with the country whose id matches
 * the given id marked as selected. Tapping a locked country opens the subscription screen and
 * leaves the popup open. Tapping an unlocked one tells the listener, moves the selection mark to
 * that row and dismisses. Dismissal, by tap or otherwise, reports onDismiss.
 */
package com.torvivik.android.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.Country;
import com.torvivik.android.ui.list.UserTagAdapter;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.util.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class CountryPickerPopup {

    PopupWindow popupWindow;
    UserTagAdapter adapter;
    Listener listener;
    /**
     * Country id passed in; compared against each country's getId() to preselect a row.
     */
    int selectedCountryId;

    public CountryPickerPopup(Context context, int width, int height, int countryId) {
        selectedCountryId = countryId;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_country_picker, null);
        RecyclerView rv = contentView.findViewById(R.id.rv);
        adapter = new UserTagAdapter();
        adapter.bindToRecyclerView(rv);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(SocialApplication.getAppContext()));

        ArrayList<Country> countries = DevicePrefs.getInstance().getCountryList();
        // With a null or empty list the adapter gets no data and no click handler, but the popup
        // is still built and can be shown.
        if (countries != null && countries.size() > 0) {
            for (int i = 0; i < countries.size(); i++) {
                // Stops at the first match, so at most one country is marked; no match leaves
                // every flag as stored.
                if (countries.get(i).getId() == selectedCountryId) {
                    countries.get(i).setSelected(true);
                    break;
                }
            }

            adapter.setNewData(countries);
            adapter.setOnItemClickListener((adapter, view, position) -> {
                List<Country> list = this.adapter.getData();
                if (list.size() > 0) {
                    Country country = list.get(position);
                    // Locked rows return early, so the listener is not called, the selection does
                    // not move and the popup stays open.
                    if (!country.isUnlocked()) {
                        EventTracker.getInstance().trackClick("vip_hot_country");
                        SubscriptionActivity.startWithPosition(SocialApplication.getAppContext(), 1);
                        return;
                    }
                    list.get(position).getId();
                    if (listener != null) {
                        listener.onCountrySelected(country);
                    }
                }
                // Reached after the listener call, and also when the list is empty; the dismiss
                // below then fires onDismiss as well.
                updateSelection(position);
                popupWindow.dismiss();
            });
        }

        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_popup));
        // Focusable so the popup receives input, such as the back key, while shown.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(() -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    public void show(View view) {
        // Anchored under the view, shifted 20 px horizontally and 5 px down.
        popupWindow.showAsDropDown(view, 20, 5);
    }

    /**
     * Sets the flag only on the given row and clears it on all others; with 5 rows and index 2,
     * rows 0, 1, 3 and 4 become unselected.
     */
    private void updateSelection(int index) {
        if (adapter != null) {
            List<Country> list = adapter.getData();

            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelected(i == index);
                }
                adapter.setNewData(list);
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onCountrySelected(Country country);

        void onDismiss();
    }
}
