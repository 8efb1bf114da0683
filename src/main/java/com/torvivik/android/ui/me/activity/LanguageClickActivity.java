/*
 * Shows the app's interface languages as a sorted, searchable list with a letter index bar, and
 * applies the one the user confirms. initViews wires up the search field, the index bar and scroll
 * tracking, then setupList builds the adapter and fills it from getLanguageList. Tapping a row
 * opens a confirm dialog. Its OK handler records the item and its original index, and
 * applySelection then stores the choice and opens the home screen. The full list is kept in
 * languages so that clearing the search can restore it.
 */
package com.torvivik.android.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.ads.AdHelper;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.binding.LanguageBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.util.LocaleUtils;
import com.torvivik.android.util.LanguageSettings;
import com.torvivik.android.ui.home.activity.HomeActivity;
import com.torvivik.android.ui.dialog.ButtonDialog;
import com.torvivik.android.ui.me.bean.IndexedItem;
import com.torvivik.android.ui.me.bean.IndexedItemComparator;
import com.torvivik.android.ui.me.bean.PinyinHelper;
import com.torvivik.android.ui.adapter.IndexedListAdapter;
import com.torvivik.android.widget.SlideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LanguageClickActivity extends BaseActivity<LanguageBinding> implements SlideBar.OnTouchingLetterChangedListener, TextWatcher {
    private IndexedListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Full sorted list from getLanguageList. Searches filter from it and an empty search shows it
     * again, and only loadLanguages assigns it.
     */
    private List<IndexedItem> languages;

    /**
     * Position in DevicePrefs.languageNames, not in the adapter, because items keep their original
     * index through sorting and filtering. Stays -1 until an item is confirmed.
     */
    private int selectedIndex = -1;

    private ButtonDialog dialog;

    private IndexedItem selectedLanguage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    protected void initData() {


    }

    /**
     * Does nothing until the OK handler has set both selectedLanguage and an in-range
     * selectedIndex. The steps then run in order: analytics, saving the index, setting the locale
     * code and clearing the ad controller, with the home screen opened only after the new settings
     * are stored.
     */
    private void applySelection() {
        if (selectedLanguage == null) {
            return;
        }

        if (selectedIndex < 0 || selectedIndex >= DevicePrefs.languageNames.size()) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // Index 10 sends no analytics event. Every other index reports its name under
        // select_language.
        if (selectedIndex != 10) {
            params.put("select_language", DevicePrefs.languageNames.get(selectedIndex));
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "language_item_select", params);
        }
        LocaleUtils.saveLanguageIndex(this, selectedIndex);

        // The code comes from codeForIndex with the same index saved just above, so both settings
        // describe the same language.
        LanguageSettings.getInstance(this).setLanguage(codeForIndex(selectedIndex));
        AdHelper.clearController();
        HomeActivity.startHome(this);
    }

    private void setupList() {
        layoutManager = new LinearLayoutManager(this);
        binding.rvLanguage.setLayoutManager(layoutManager);
        adapter = new IndexedListAdapter();
        binding.rvLanguage.setAdapter(adapter);
        // After a search, position refers to the filtered list. The item itself carries the
        // original index used by the OK handler.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            IndexedItem indexedItem = adapter.getItem(position);
            if (indexedItem == null) {
                return;
            }
            dialog = ButtonDialog.newInstance(getSupportFragmentManager());
            dialog.show();
            dialog.setCancelListener(v -> {
                dialog.dismissAllowingStateLoss();
            });
            // Sets selectedLanguage and selectedIndex before applySelection reads them; with
            // either unset it would return early.
            dialog.setOkListener(v -> {
                setSelectedLanguage(indexedItem);
                selectedIndex = indexedItem.index;
                applySelection();
            });
        });
        loadLanguages();
    }

    private void loadLanguages() {
        List<IndexedItem> list = getLanguageList(this);

        // With no names, the adapter stays empty and languages stays null, which filterLanguages
        // treats as no matches.
        if (list.size() > 0) {
            this.languages = list;
            adapter.setNewData(list);
            adapter.notifyDataSetChanged();
            updateIndexBar(0);
        }
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, LanguageClickActivity.class);
        context.startActivity(intent);
    }

    /**
     * Highlights the first letter of the item at position on the slide bar. Positions outside the
     * adapter are ignored, such as 0 on an empty search result or the -1 RecyclerView reports when
     * no row is visible.
     */
    private void updateIndexBar(int position) {
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }

        IndexedItem indexedItem = adapter.getItem(position);
        if (indexedItem == null) {
            binding.slideBar.setChooseIndex(null);
        } else {
            binding.slideBar.setChooseIndex(String.valueOf(indexedItem.name.charAt(0)));
        }
    }

    @Override
    protected void initViews() {
        binding.tvTitle.setText(R.string.text_lang_auto_me);
        binding.ivClear.setOnClickListener(v -> binding.etSearch.setText(""));
        binding.etSearch.addTextChangedListener(this);
        binding.slideBar.setOnTouchingLetterChangedListener(this);
        binding.rvLanguage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Starts at 0, the row loadLanguages already highlighted, so the bar only updates once
            // the first visible row changes.
            int lastPosition;


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int position = layoutManager.findFirstVisibleItemPosition();
                if (lastPosition != position) {
                    lastPosition = position;
                    updateIndexBar(position);
                }
            }
        });
        binding.ivBack.setOnClickListener(v -> finish());

        initToolbar();
        setupList();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = binding.etSearch.getText().toString();
        if ("".equals(content)) {
            binding.ivClear.setVisibility(View.INVISIBLE);
        } else {
            binding.ivClear.setVisibility(View.VISIBLE);
        }
        // Each edit filters again from the full list, so deleting characters widens the match. The
        // list then jumps to the top and the bar follows the new first row. An empty field puts
        // the full languages list back.
        if (content.length() > 0) {
            List<IndexedItem> filteredList = filterLanguages(languages, content);
            adapter.setNewData(filteredList);
            adapter.notifyDataSetChanged();
            layoutManager.scrollToPositionWithOffset(0, 0);
            updateIndexBar(0);
        } else {
            adapter.setNewData(languages);
            adapter.notifyDataSetChanged();
            layoutManager.scrollToPositionWithOffset(0, 0);
            updateIndexBar(0);
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Maps the touched letter to the first adapter row in that section. A result of -1 means
        // no row starts with it, and the list stays where it is.
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Builds one item per name in DevicePrefs.languageNames, keeping i as the item's index and
     * marking the one equal to the stored language index as selected. Each name's letter comes
     * from PinyinHelper, and the list is ordered with IndexedItemComparator before it is returned.
     */
    public List<IndexedItem> getLanguageList(@NonNull Context context) {
        PinyinHelper pinyinHelper = new PinyinHelper(context);

        List<IndexedItem> indexedItemList = new ArrayList<>();

        int languageIndex = LanguageSettings.getInstance(this).getLanguageIndex();

        for (int i = 0; i < DevicePrefs.languageNames.size(); i++) {
            String languageName = DevicePrefs.languageNames.get(i);
            IndexedItem item = new IndexedItem("", languageName, pinyinHelper.getLetter(languageName), i);
            if (languageIndex == i) {
                item.selected = true;
            }
            indexedItemList.add(item);
        }

        Collections.sort(indexedItemList, new IndexedItemComparator());


        return indexedItemList;
    }

    /**
     * Keeps items whose name contains filterStr, ignoring case by lowercasing both sides with the
     * Chinese locale. For example, "English" matches "ENG". Items with a null name are skipped,
     * and the contains check drops any item equal to one already kept.
     */
    public List<IndexedItem> filterLanguages(List<IndexedItem> languages, String filterStr) {
        List<IndexedItem> filteredList = new ArrayList<>();
        if (languages != null) {
            for (IndexedItem item : languages) {
                String name = item.name;
                if (name != null && name.toLowerCase(Locale.CHINESE).contains(filterStr.toLowerCase(Locale.CHINESE))) {
                    if (!filteredList.contains(item)) {
                        filteredList.add(item);
                    }
                }
            }
        }
        return filteredList;
    }

    public void setSelectedLanguage(IndexedItem selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }

    // Maps a position in the language list to its locale code; unknown positions fall back to "en".
    private String codeForIndex(int index) {
        // For example, index 7 returns "zh_TW", while indexes 0 and 10 keep the "en" default.
        String code = "en";
        switch (index) {
            case 1:
                code = "hi_IN";
                break;
            case 2:
                code = "en_IN";
                break;
            case 3:
                code = "ar";
                break;
            case 4:
                code = "in_ID";
                break;
            case 5:
                code = "tr";
                break;
            case 6:
                code = "vi";
                break;
            case 7:
                code = "zh_TW";
                break;
            case 8:
                code = "pt";
                break;
            case 9:
                code = "es";
                break;
        }
        return code;
    }
}
