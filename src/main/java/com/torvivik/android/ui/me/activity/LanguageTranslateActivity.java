/*
 * Lets the user pick a translation language from a sorted, searchable list with a letter index
 * bar. The language codes come from a string-array resource and are shown by their locale display
 * names. Tapping a row only marks it in memory. The choice is saved through LanguageSettings in
 * onPause, so leaving the screen by any route keeps the last tap. Search, scrolling and the index
 * bar all work from the full list kept in languages.
 */
package com.torvivik.android.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.binding.LanguageBinding;
import com.torvivik.android.util.LocaleUtils;
import com.torvivik.android.util.LanguageSettings;
import com.torvivik.android.ui.me.bean.IndexedItem;
import com.torvivik.android.ui.me.bean.IndexedItemComparator;
import com.torvivik.android.ui.me.bean.PinyinHelper;
import com.torvivik.android.ui.adapter.IndexedListAdapter;
import com.torvivik.android.widget.SlideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LanguageTranslateActivity extends BaseActivity<LanguageBinding> implements SlideBar.OnTouchingLetterChangedListener, TextWatcher {
    private IndexedListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Full sorted list. Search results are built from its items, and the selected flags are set on
     * those same items.
     */
    private List<IndexedItem> languages;

    /**
     * Last tapped item. It stays null, and nothing is saved, if no row is tapped.
     */
    private IndexedItem selectedLanguage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    protected void initData() {


    }

    /**
     * Saves the tapped item's code, not its display name. With no tap, the stored setting is left
     * as it was.
     */
    private void applySelection() {
        if (this.selectedLanguage != null) {
            LanguageSettings.getInstance(this).setTranslateLanguage(this.selectedLanguage.code);
        }
    }

    private void setupList() {
        layoutManager = new LinearLayoutManager(this);
        binding.rvLanguage.setLayoutManager(layoutManager);
        adapter = new IndexedListAdapter();
        binding.rvLanguage.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            IndexedItem indexedItem = adapter.getItem(position);
            if (indexedItem == null) {
                return;
            }

            // Marks every row whose name equals the tapped one across the full list, not only the
            // visible filtered rows. Because filtered lists hold the same item objects, the mark
            // still shows after the search is cleared.
            for (int i = 0; i < languages.size(); i++) {
                IndexedItem item = languages.get(i);
                item.selected = indexedItem.name.equals(item.name);
            }
            adapter.notifyDataSetChanged();
            setSelectedLanguage(indexedItem);
        });
        loadLanguages();
    }

    private void loadLanguages() {
        List<IndexedItem> list = getLanguageList(this);

        // An empty resource array leaves languages null and the adapter empty, which
        // filterLanguages treats as no matches.
        if (list.size() > 0) {
            this.languages = list;
            adapter.setNewData(list);
            adapter.notifyDataSetChanged();
            updateIndexBar(0);
        }
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, LanguageTranslateActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows the first letter of the row at position on the slide bar. Out-of-range positions, such
     * as 0 on an empty result or -1 when no row is visible, are ignored.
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
        binding.tvTitle.setText(R.string.text_lang_auto);
        binding.ivClear.setOnClickListener(v -> binding.etSearch.setText(""));
        binding.etSearch.addTextChangedListener(this);
        binding.slideBar.setOnTouchingLetterChangedListener(this);
        binding.rvLanguage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Starts at 0, the row already highlighted by loadLanguages, so the bar only updates
            // when the first visible row changes.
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
        // Each edit filters again from the full list and scrolls to the top. An empty field
        // restores the full list itself.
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

    /**
     * Runs on every pause, including when the screen is finishing, so the choice needs no separate
     * confirm step.
     */
    @Override
    public void onPause() {
        super.onPause();
        applySelection();
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Scrolls to the first row in the touched letter's section. A result of -1 means no row
        // has that letter, and the list stays put.
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Turns each code into a Locale with forLanguageTag and uses getDisplayName, which is in the
     * device's default locale, as the row name. The row whose code exactly equals
     * LocaleUtils.getLanguageTag is preselected. The list is sorted with IndexedItemComparator.
     */
    public List<IndexedItem> getLanguageList(@NonNull Context context) {
        Resources resources = context.getResources();
        String[] languagesCode = resources.getStringArray(R.array.translate_languages);

        PinyinHelper pinyinHelper = new PinyinHelper(context);

        List<IndexedItem> indexedItemList = new ArrayList<>();

        String languageTag = LocaleUtils.getLanguageTag(this);

        for (String code : languagesCode) {
            Locale locale = Locale.forLanguageTag(code);
            String languageName = locale.getDisplayName();
            IndexedItem item = new IndexedItem(code, languageName, pinyinHelper.getLetter(languageName));
            if (languageTag.equals(code)) {
                item.selected = true;
            }
            indexedItemList.add(item);
        }

        Collections.sort(indexedItemList, new IndexedItemComparator());


        return indexedItemList;
    }

    /**
     * Case-insensitive substring match on the name, with both sides lowercased in the Chinese
     * locale. Null names are skipped, and the contains check drops any item equal to one already
     * kept.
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
}
