/*
 * Screen where the user picks profile tags from seven groups and saves them. loadData fetches the
 * tag list with versionInfo and stores it in DevicePrefs, then initContent builds seven
 * flex-wrapped lists, gives each group a TagChooser, fills the groups from the stored list and
 * preselects the ids already held in MeInfo. Each chooser keeps the selected positions for its
 * group, hands that list to its adapter and refreshes the group's count text after every tap.
 * Saving joins the chosen ids of all groups into one comma-separated string and sends it with
 * addTag; on success the string goes into MeInfo, an EventBus event is posted and the screen
 * closes. setupRecyclerViews, setupChoosers and refreshGroups must run in that order, because each
 * uses fields the one before it creates.
 */
package com.torvivik.android.ui.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.torvivik.android.R;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.binding.TagChoiceBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.adapter.CheckableItemAdapter;
import com.torvivik.android.ui.me.bean.MeInfo;
import com.torvivik.android.ui.me.bean.TagListResponse;
import com.torvivik.android.ui.me.view.ItemPositionListener;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SingleChoiceActivity extends BaseActivity<TagChoiceBinding> {

    /**
     * Rebuilt on each save tap with one entry per group, each the toString of that group's id
     * list, such as "[3, 7]" or "[]".
     */
    List<String> selectedTagNames;
    /**
     * Tag ids from MeInfo as strings, filled when initContent runs; refreshGroups uses them only
     * to decide which positions start selected.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * The seven choosers, adapters and tag lists are indexed by group number 0 to 6, matching
     * RewardItem.getGroup(); chooser n works on adapter n and list n.
     */
    private TagChooser group0Chooser;
    private TagChooser group1Chooser;
    private TagChooser group2Chooser;
    private TagChooser group3Chooser;
    private TagChooser group4Chooser;
    private TagChooser group5Chooser;
    private TagChooser group6Chooser;
    private CheckableItemAdapter group0Adapter;
    private CheckableItemAdapter group1Adapter;
    private CheckableItemAdapter group2Adapter;
    private CheckableItemAdapter group3Adapter;
    private CheckableItemAdapter group4Adapter;
    private CheckableItemAdapter group5Adapter;
    private CheckableItemAdapter group6Adapter;
    private List<TagListResponse.RewardItem> group0Tags;
    private List<TagListResponse.RewardItem> group1Tags;
    private List<TagListResponse.RewardItem> group2Tags;
    private List<TagListResponse.RewardItem> group3Tags;
    private List<TagListResponse.RewardItem> group4Tags;
    private List<TagListResponse.RewardItem> group5Tags;
    private List<TagListResponse.RewardItem> group6Tags;
    /**
     * Set in initContent and written to when a save succeeds.
     */
    MeInfo meInfo;
    Disposable tagDisposable;
    private Disposable versionDisposable;
    /**
     * The seven lists in group order, so a layout manager can be set on each in one loop.
     */
    List<RecyclerView> recyclerViews = new ArrayList<>();

    /**
     * Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
     * Activity, so the flag is added only in that case.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SingleChoiceActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tag_choice;
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Runs only after the tag list has been fetched and stored. The stored list is read back in
     * refreshGroups, which in turn needs the adapters and choosers built by the two calls before
     * it.
     */
    private void initContent() {
        selectedIds.addAll(MeInfo.getInstance().getTagIds());
        hideLoading();
        setupRecyclerViews();
        setupChoosers();
        refreshGroups();
        meInfo = MeInfo.getInstance();
        binding.backButton.setOnClickListener(view -> finish());
        // Example: group 0 has id 4, group 1 has none and group 2 has ids 9 and 12. The entries
        // are "[4]", "[]" and "[9, 12]"; "[]" is skipped, the buffer becomes "[4],[9, 12]" and the
        // string sent is "4,9, 12". The space inside a group's list stays, because trim removes
        // only outer spaces.
        binding.saveButton.setOnClickListener(v -> {
            selectedTagNames = new ArrayList<>();
            selectedTagNames.add(String.valueOf(group0Chooser.getSelectedTags()));
            selectedTagNames.add(String.valueOf(group1Chooser.getSelectedTags()));
            selectedTagNames.add(String.valueOf(group2Chooser.getSelectedTags()));
            selectedTagNames.add(String.valueOf(group3Chooser.getSelectedTags()));
            selectedTagNames.add(String.valueOf(group4Chooser.getSelectedTags()));
            selectedTagNames.add(String.valueOf(group5Chooser.getSelectedTags()));
            selectedTagNames.add(String.valueOf(group6Chooser.getSelectedTags()));

            StringBuffer stringBuffer = new StringBuffer();

            for (int i = 0; i < selectedTagNames.size(); i++) {
                // Brackets are removed here only to test for an empty group; the appended text
                // still carries its brackets until the final strip.
                if (!TextUtils.isEmpty(selectedTagNames.get(i).replaceAll("[\\[\\]]", ""))) {
                    // A comma goes in only between non-empty groups, so no leading or doubled
                    // comma appears.
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append(",");
                        stringBuffer.append(selectedTagNames.get(i).trim());
                    } else {
                        stringBuffer.append(selectedTagNames.get(i).trim());
                    }
                }
            }

            LogUtils.log("string Buffer : ", stringBuffer.toString().replaceAll("[\\[\\]]", "").trim());
            // Removing every bracket from the joined text strips the brackets of all groups at
            // once; if no tag was chosen in any group, an empty string is sent.
            submitTags(stringBuffer.toString().replaceAll("[\\[\\]]", "").trim());

        });
    }

    /**
     * Creates the list views' layout managers, the empty tag lists and the adapters; setupChoosers
     * needs both lists and adapters, so it must run after this.
     */
    private void setupRecyclerViews() {
        recyclerViews.add(binding.group0List);
        recyclerViews.add(binding.group1List);
        recyclerViews.add(binding.group2List);
        recyclerViews.add(binding.group3List);
        recyclerViews.add(binding.group4List);
        recyclerViews.add(binding.group5List);
        recyclerViews.add(binding.group6List);

        for (int i = 0; i < recyclerViews.size(); i++) {
            // A row-direction, wrapping flexbox lays tags out left to right and wraps them onto
            // new lines; vertical scrolling is disabled on each list.
            recyclerViews.get(i).setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        }


        // refreshGroups clears and refills these same list objects rather than replacing them, so
        // the references handed to the adapters and choosers here stay the ones that get filled.
        group0Tags = new ArrayList<>();
        group1Tags = new ArrayList<>();
        group2Tags = new ArrayList<>();
        group3Tags = new ArrayList<>();
        group4Tags = new ArrayList<>();
        group5Tags = new ArrayList<>();
        group6Tags = new ArrayList<>();

        group0Adapter = new CheckableItemAdapter(this, group0Tags);
        group1Adapter = new CheckableItemAdapter(this, group1Tags);
        group2Adapter = new CheckableItemAdapter(this, group2Tags);
        group3Adapter = new CheckableItemAdapter(this, group3Tags);
        group4Adapter = new CheckableItemAdapter(this, group4Tags);
        group5Adapter = new CheckableItemAdapter(this, group5Tags);
        group6Adapter = new CheckableItemAdapter(this, group6Tags);
    }

    /**
     * Groups 0, 4, 5 and 6 are single choice with a limit of 1; group 1 allows up to 5, and groups
     * 2 and 3 up to 3. The last argument is the group number the chooser passes to
     * updateCountText, and the limits must match those written there.
     */
    private void setupChoosers() {
        group0Chooser = new TagChooser(group0Adapter, group0Tags, false, 1, 0);
        group0Adapter.setOnItemClickListener(group0Chooser);
        group0Adapter.setSelectedPositions(group0Chooser.getSelectedPositions());

        group1Chooser = new TagChooser(group1Adapter, group1Tags, true, 5, 1);
        group1Adapter.setOnItemClickListener(group1Chooser);
        group1Adapter.setSelectedPositions(group1Chooser.getSelectedPositions());

        group2Chooser = new TagChooser(group2Adapter, group2Tags, true, 3, 2);
        group2Adapter.setOnItemClickListener(group2Chooser);
        group2Adapter.setSelectedPositions(group2Chooser.getSelectedPositions());

        group3Chooser = new TagChooser(group3Adapter, group3Tags, true, 3, 3);
        group3Adapter.setOnItemClickListener(group3Chooser);
        group3Adapter.setSelectedPositions(group3Chooser.getSelectedPositions());

        group4Chooser = new TagChooser(group4Adapter, group4Tags, false, 1, 4);
        group4Adapter.setOnItemClickListener(group4Chooser);
        group4Adapter.setSelectedPositions(group4Chooser.getSelectedPositions());

        group5Chooser = new TagChooser(group5Adapter, group5Tags, false, 1, 5);
        group5Adapter.setOnItemClickListener(group5Chooser);
        group5Adapter.setSelectedPositions(group5Chooser.getSelectedPositions());

        group6Chooser = new TagChooser(group6Adapter, group6Tags, false, 1, 6);
        group6Adapter.setOnItemClickListener(group6Chooser);
        group6Adapter.setSelectedPositions(group6Chooser.getSelectedPositions());
    }

    /**
     * Each request carries a fresh random UUID and the current time. On success the exact string
     * sent is stored in MeInfo before the event is posted and the screen closes. On failure a
     * toast is shown, the screen stays open for another try and the finished subscription is
     * disposed.
     */
    private void submitTags(String selectedTags) {

        tagDisposable = ApiClient.getSignedService().addTag(selectedTags, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    meInfo.setTags(selectedTags);
                    EventBus.getDefault().post("EVENT_ME_UPDATE_TAGS_CHOICE");
                    finish();
                }, throwable -> {
                    ToastUtils2.show(false, getString(R.string.moment_manage_cancel_select), R.drawable.ic_prompt);
                    throwable.printStackTrace();
                    RxUtils.disposeSafely(tagDisposable);
                });
    }

    private void requestTags() {
        // Sends the user id and the app's version code; the tag list in the response data is the
        // only source for all seven groups.
        versionDisposable = ApiClient.getSignedService().versionInfo(DevicePrefs.getInstance().getUserInfo().getUserId(), String.valueOf(ScreenUtils.getVersionCode(this)), UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only status 200 leads to initContent; any other status hides the loading
                    // state and shows a toast, and the groups are never built.
                    if (response.getStatus() == 200) {
                        List<TagListResponse.RewardItem> tag = response.getData().getTagList();
                        // Stored before initContent because refreshGroups reads the list back from
                        // DevicePrefs, not from this response.
                        DevicePrefs.getInstance().setTagsList(tag);
                        initContent();
                    } else {
                        hideLoading();
                        ToastUtils2.show(false, getString(R.string.moment_manage_cancel_select), R.drawable.ic_prompt);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    hideLoading();
                    ToastUtils2.show(false, getString(R.string.moment_manage_cancel_select), R.drawable.ic_prompt);
                    RxUtils.disposeSafely(versionDisposable);
                });
    }

    /**
     * Entry point for fetching: the tag request starts here, and the content is built only once it
     * succeeds.
     */
    @Override
    protected void loadData() {
        requestTags();
    }

    /**
     * Both subscriptions are disposed so that no late result calls initContent or finish on a
     * destroyed screen.
     */
    @Override
    protected void onDestroy() {
        RxUtils.disposeSafely(versionDisposable);
        RxUtils.disposeSafely(tagDisposable);
        super.onDestroy();
    }

    /**
     * Clears the seven lists, sorts every stored tag into one by its group number, marks
     * already-held ids as selected, updates the counts and attaches the adapters. A tag whose
     * group is outside 0 to 6 goes into no list.
     */
    public void refreshGroups() {
        group0Tags.clear();
        group1Tags.clear();
        group2Tags.clear();
        group3Tags.clear();
        group4Tags.clear();
        group5Tags.clear();
        group6Tags.clear();
        List<TagListResponse.RewardItem> allTags = DevicePrefs.getInstance().getTagsList();
        for (TagListResponse.RewardItem t : allTags) {
            if (t.getGroup() == 0) {
                group0Tags.add(t);
            } else if (t.getGroup() == 1) {
                group1Tags.add(t);
            } else if (t.getGroup() == 2) {
                group2Tags.add(t);
            } else if (t.getGroup() == 3) {
                group3Tags.add(t);
            } else if (t.getGroup() == 4) {
                group4Tags.add(t);
            } else if (t.getGroup() == 5) {
                group5Tags.add(t);
            } else if (t.getGroup() == 6) {
                group6Tags.add(t);
            }
        }

        // Example: if group 1 holds ids 10, 11 and 12 and selectedIds contains "11", position 1 is
        // marked selected. addSelected does not apply the group's limit, so every matching id is
        // marked.
        for (int i = 0; i < group0Tags.size(); i++) {
            TagListResponse.RewardItem t = group0Tags.get(i);
            if (selectedIds.contains(String.valueOf(t.getId()))) {
                group0Chooser.addSelected(i);
            }
        }

        for (int i = 0; i < group1Tags.size(); i++) {
            TagListResponse.RewardItem t = group1Tags.get(i);
            if (selectedIds.contains(String.valueOf(t.getId()))) {
                group1Chooser.addSelected(i);
            }
        }

        for (int i = 0; i < group2Tags.size(); i++) {
            TagListResponse.RewardItem t = group2Tags.get(i);
            if (selectedIds.contains(String.valueOf(t.getId()))) {
                group2Chooser.addSelected(i);
            }
        }

        for (int i = 0; i < group3Tags.size(); i++) {
            TagListResponse.RewardItem t = group3Tags.get(i);
            if (selectedIds.contains(String.valueOf(t.getId()))) {
                group3Chooser.addSelected(i);
            }
        }

        for (int i = 0; i < group4Tags.size(); i++) {
            TagListResponse.RewardItem t = group4Tags.get(i);
            if (selectedIds.contains(String.valueOf(t.getId()))) {
                group4Chooser.addSelected(i);
            }
        }

        for (int i = 0; i < group5Tags.size(); i++) {
            TagListResponse.RewardItem t = group5Tags.get(i);
            if (selectedIds.contains(String.valueOf(t.getId()))) {
                group5Chooser.addSelected(i);
            }
        }

        for (int i = 0; i < group6Tags.size(); i++) {
            TagListResponse.RewardItem t = group6Tags.get(i);
            if (selectedIds.contains(String.valueOf(t.getId()))) {
                group6Chooser.addSelected(i);
            }
        }
        // The counts are set after preselection, so the text shows the restored number rather than
        // zero.
        updateCountText(0);
        updateCountText(1);
        updateCountText(2);
        updateCountText(3);
        updateCountText(4);
        updateCountText(5);
        updateCountText(6);
        // The adapters are attached last, after the selections are set, so the first layout
        // already shows the checked tags.
        binding.group0List.setAdapter(group0Adapter);
        binding.group1List.setAdapter(group1Adapter);
        binding.group2List.setAdapter(group2Adapter);
        binding.group3List.setAdapter(group3Adapter);
        binding.group4List.setAdapter(group4Adapter);
        binding.group5List.setAdapter(group5Adapter);
        binding.group6List.setAdapter(group6Adapter);
    }

    /**
     * Fills the group's string resource with the selected count and the group's limit, using
     * Locale.ENGLISH for number formatting. For example, group 2 with two tags chosen is formatted
     * with 2 and 3. Any group number outside 0 to 6 changes nothing.
     */
    private void updateCountText(int group) {
        switch (group) {
            case 0:
                binding.group0CountText.setText(String.format(Locale.ENGLISH, getString(R.string.tag_ios_single), group0Chooser.getSelectedCount(), 1));
                break;
            case 1:
                binding.group1CountText.setText(String.format(Locale.ENGLISH, getString(R.string.tag_materialsource_multi), group1Chooser.getSelectedCount(), 5));
                break;
            case 2:
                binding.group2CountText.setText(String.format(Locale.ENGLISH, getString(R.string.tag_score_multi), group2Chooser.getSelectedCount(), 3));
                break;
            case 3:
                binding.group3CountText.setText(String.format(Locale.ENGLISH, getString(R.string.activity_tag_list_leg_count2), group3Chooser.getSelectedCount(), 3));
                break;
            case 4:
                binding.group4CountText.setText(String.format(Locale.ENGLISH, getString(R.string.tag_body_single), group4Chooser.getSelectedCount(), 1));
                break;
            case 5:
                binding.group5CountText.setText(String.format(Locale.ENGLISH, getString(R.string.activity_tag_list_hair_single), group5Chooser.getSelectedCount(), 1));
                break;
            case 6:
                binding.group6CountText.setText(String.format(Locale.ENGLISH, getString(R.string.tag_eye_single), group6Chooser.getSelectedCount(), 1));
                break;
            default:
                break;
        }
    }

    /**
     * Keeps one group's selected positions in the order they were picked; toggle relies on that
     * order to drop the oldest pick when the limit is passed.
     */
    private class TagChooser implements ItemPositionListener {

        private CheckableItemAdapter adapter;
        private List<TagListResponse.RewardItem> items;
        private int maxSelection;
        private List<Integer> selectedPositions = new ArrayList<>();
        private boolean multiChoice;
        private int groupIndex;

        public TagChooser(CheckableItemAdapter adapter, List<TagListResponse.RewardItem> items, boolean multiChoice, int maxSelected, int group) {
            this.adapter = adapter;
            this.items = items;
            this.multiChoice = multiChoice;
            this.maxSelection = maxSelected;
            this.groupIndex = group;
        }

        /**
         * Example with a limit of 3 and selected [0, 2, 5]: tapping 7 gives [0, 2, 5, 7], which is
         * over the limit, so index 0 is removed, leaving [2, 5, 7]. Tapping a selected position
         * removes it.
         */
        private void toggle(int position) {
            if (selectedPositions.contains(position)) {
                // Boxing makes this call remove(Object), which removes the matching value; a plain
                // int would call remove(int) and remove by index instead.
                selectedPositions.remove(new Integer(position));
            } else {
                selectedPositions.add(position);
                if (selectedPositions.size() > maxSelection) {
                    selectedPositions.remove(0);
                }
            }
            updateCountText(groupIndex);
            adapter.notifyDataSetChanged();
        }

        /**
         * In single-choice groups, tapping a different tag clears the list so toggle then adds
         * only that tag. Tapping the selected tag keeps the list, so toggle removes it, which
         * means a single-choice group can end with nothing selected.
         */
        @Override
        public void onItemPositioned(View itemView, int position) {
            if (multiChoice) {
                toggle(position);
            } else {
                if (!selectedPositions.contains(position)) {
                    selectedPositions.clear();
                }
                toggle(position);
            }

            items.get(position).getName();
        }

        /**
         * Returns the ids of the selected tags as strings, in selection order.
         */
        public List<String> getSelectedTags() {

            List<String> selectedTags = new ArrayList<>();
            for (Integer pos : selectedPositions) {
                selectedTags.add("" + items.get(pos).getId());
            }
            return selectedTags;
        }

        /**
         * Returns the chooser's own list, not a copy; setupChoosers passes it to the adapter.
         */
        public List<Integer> getSelectedPositions() {
            return selectedPositions;
        }

        /**
         * Adds the position with no duplicate or limit check; it is called only for preselection
         * in refreshGroups.
         */
        public void addSelected(int position) {
            selectedPositions.add(position);
        }

        public int getSelectedCount() {
            return selectedPositions.size();
        }
    }
}
