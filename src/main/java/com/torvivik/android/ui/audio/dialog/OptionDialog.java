/*
 * Builds a full-screen option sheet whose content depends on an integer type passed in the
 * arguments. newInstance stores the type, and onViewCreated reads it, makes the close button and
 * the mask dismiss the dialog, and calls setupOptions. setupOptions fills a list for that type,
 * picks the background and aspect ratio of the content, and binds one of three adapters. Types
 * 1000 and 1002 use LevelAdapter over text rows, 1004 uses RankAdapter over the same row layout,
 * and 1003 uses ChoiceAdapter over titled groups whose children become extra text lines.
 * adjustWindow stretches the dialog window over the whole screen with a transparent background.
 */
package com.torvivik.android.ui.audio.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.DialogOptionBinding;
import com.torvivik.android.binding.ItemChoiceBinding;
import com.torvivik.android.binding.ItemOptionBinding;
import com.torvivik.android.ui.audio.BadgeIconIds;
import com.torvivik.android.ui.audio.LevelIconIds;
import com.torvivik.android.ui.audio.RankBadgeIds;
import com.torvivik.android.ui.audio.y2.AudioAlbum;
import com.torvivik.android.ui.audio.y2.AudioContent;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class OptionDialog extends BaseDialogFragment<DialogOptionBinding> {

    /**
     * Row data for types 1000, 1002 and 1004. It is cleared at the start of setupOptions and
     * handed to the adapter bound there; type 1003 builds its own list instead.
     */
    private ArrayList<AudioContent> options = new ArrayList<>();

    /**
     * The type is kept in the arguments under "intent_type" and read back from there in
     * onViewCreated, not held in a field.
     */
    public static OptionDialog newInstance(FragmentManager manager, int type) {
        OptionDialog fragment = new OptionDialog();
        fragment.setHost(manager);
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both the close icon and the mask around the content dismiss the dialog. Allowing state
        // loss means a dismiss after the state is saved does not throw.
        binding.ivClose.setOnClickListener(v -> dismissAllowingStateLoss());
        binding.viewMask.setOnClickListener(v -> dismissAllowingStateLoss());
        Bundle arguments = getArguments();
        // Without arguments no options are set up, and the content keeps its layout defaults.
        if (null != arguments) {
            setupOptions(arguments.getInt("intent_type"));
        }
    }

    @Override
    public BaseDialogFragment showNow() {
        showSelf();
        return this;
    }

    private void setupOptions(int type) {
        options.clear();
        // The content's layout params are changed for each type and set back at the end of the
        // method.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.clContent.getLayoutParams();
        binding.rvOptions.setLayoutManager(new LinearLayoutManager(SocialApplication.getAppContext(), RecyclerView.VERTICAL, false));
        // A type not listed below leaves the list without an adapter; only the params are
        // reapplied.
        switch (type) {
            case 1000:
                options.add(new AudioContent(ResourceUtils.getString2(R.string.option_gongliang)));
                options.add(new AudioContent(ResourceUtils.getString2(R.string.option_multi)));
                options.add(new AudioContent(ResourceUtils.getString2(R.string.option_voice)));
                binding.clContent.setBackgroundResource(R.drawable.bg_qualification_options);
                // Width-to-height ratio of the content box, chosen together with the background
                // for this type.
                params.dimensionRatio = "335:312";
                BaseQuickAdapter<AudioContent, LevelAdapter.LevelViewHolder> adapter_1 = new LevelAdapter();
                adapter_1.setNewData(options);
                adapter_1.bindToRecyclerView(binding.rvOptions);
                break;
            case 1002:
                options.add(new AudioContent(ResourceUtils.getString2(R.string.option_nobility_privilege)));
                options.add(new AudioContent(ResourceUtils.getString2(R.string.option_nobility_levels), 1));
                options.add(new AudioContent(ResourceUtils.getString2(R.string.option_rank_glory)));
                options.add(new AudioContent(ResourceUtils.getString2(R.string.option_vip_seat)));
                options.add(new AudioContent(ResourceUtils.getString2(R.string.option_nobility_chat), 2));
                options.add(new AudioContent(ResourceUtils.getString2(R.string.option_nobility_charm), 3));
                options.add(new AudioContent(ResourceUtils.getString2(R.string.option_nobility_invisible), 4));
                binding.clContent.setBackgroundResource(R.drawable.bg_nobility_options);
                params.dimensionRatio = "335:368";
                BaseQuickAdapter<AudioContent, LevelAdapter.LevelViewHolder> adapter_2 = new LevelAdapter();
                adapter_2.setNewData(options);
                adapter_2.bindToRecyclerView(binding.rvOptions);
                break;
            case 1003:
                ChoiceAdapter adapter_4 = new ChoiceAdapter();
                binding.clContent.setBackgroundResource(R.drawable.bg_headwear_options);
                params.dimensionRatio = "375:667";
                // Type 1003 shows groups instead of single rows, so it builds AudioAlbum items for
                // ChoiceAdapter rather than using the shared options list.
                List<AudioAlbum> albumList = new ArrayList<>();
                albumList.add(new AudioAlbum(ResourceUtils.getString2(R.string.gift_1),1));
                AudioAlbum material = new AudioAlbum(ResourceUtils.getString2(R.string.option_material),2);
                List<String> materialChildren = new ArrayList<>();
                materialChildren.add(ResourceUtils.getString2(R.string.material_1));
                materialChildren.add(ResourceUtils.getString2(R.string.material_2));
                materialChildren.add(ResourceUtils.getString2(R.string.material_3));
                materialChildren.add(ResourceUtils.getString2(R.string.material_4));
                // The material group lists four child lines under its title.
                material.setContents(materialChildren);
                albumList.add(material);
                AudioAlbum designer = new AudioAlbum(ResourceUtils.getString2(R.string.title_designer), 3);
                List<String> designers = new ArrayList<>();
                designers.add(ResourceUtils.getString2(R.string.designer_0));
                // These child texts carry a fixed prefix before the resource text, while the first
                // designer line has none.
                designers.add("x3  " + ResourceUtils.getString2(R.string.designer_1));
                designers.add("x4  " + ResourceUtils.getString2(R.string.designer_2));
                designers.add("x5  " + ResourceUtils.getString2(R.string.designer_3));
                // One content id for each designer line, numbered 1 to 4 in the same order as the
                // lines.
                List<Integer> contentIds = new ArrayList<>();
                contentIds.add(1);
                contentIds.add(2);
                contentIds.add(3);
                contentIds.add(4);
                designer.setContents(designers);
                // Marks this group so that ChoiceViewHolder draws an icon from
                // BadgeIconIds.itemIconIds, chosen by child position, to the left of each line.
                designer.setIsHaveResource(true);
                designer.setContentId(contentIds);
                albumList.add(designer);
                // The last group has a title only, so its holder adds no child lines.
                albumList.add(new AudioAlbum(ResourceUtils.getString2(R.string.radio_validity_title), 4));
                adapter_4.setNewData(albumList);
                adapter_4.bindToRecyclerView(binding.rvOptions);
                break;
            case 1004:
                options.add(new AudioContent(ResourceUtils.getString2(R.string.option_rank_send_mic)));
                // Rank rows go through RankAdapter, which takes its badges from RankBadgeIds
                // instead of the level icons.
                options.add(new AudioContent(ResourceUtils.getString2(R.string.option_rank_send_lucky), 1));
                options.add(new AudioContent(ResourceUtils.getString2(R.string.option_rank_send_car)));
                options.add(new AudioContent(ResourceUtils.getString2(R.string.option_rank_entry)));
                options.add(new AudioContent(ResourceUtils.getString2(R.string.option_rank_wear_glory), 2));
                options.add(new AudioContent(ResourceUtils.getString2(R.string.option_rank_welcome_words), 3));
                options.add(new AudioContent(ResourceUtils.getString2(R.string.option_rank_status), 4));
                binding.clContent.setBackgroundResource(R.drawable.bg_nobility_options);
                params.dimensionRatio = "335:368";
                BaseQuickAdapter<AudioContent, RankAdapter.RankViewHolder> adapter_5 = new RankAdapter();
                adapter_5.setNewData(options);
                adapter_5.bindToRecyclerView(binding.rvOptions);
                break;
        }
        // Setting the params back makes the content lay out again with the new ratio and
        // background.
        binding.clContent.setLayoutParams(params);
    }

    /**
     * Shows on the manager that newInstance passed to setHost, and returns this dialog for
     * chaining.
     */
    public OptionDialog showSelf() {
        showDialog(host);
        return this;
    }

    @Override
    public void adjustWindow(Dialog dialog) {
        // Nothing is adjusted when no dialog is given.
        if (null != dialog) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Window window = getDialog().getWindow();
            // Zero decor padding and MATCH_PARENT for both sides let the layout, mask included,
            // cover the whole screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            configureWindow(window);
            window.setAttributes(lp);
            // A ColorDrawable made without a color is transparent, so only the layout's own
            // backgrounds show.
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_option;
    }

    /**
     * Shows text rows with an optional level icon; LevelViewHolder does the binding.
     */
    static class LevelAdapter extends BaseQuickAdapter<AudioContent, LevelAdapter.LevelViewHolder> {

        public LevelAdapter() {
            // Starts with no data; setupOptions supplies the rows through setNewData.
            super(null);
        }

        @Override
        protected void convert(LevelViewHolder helper, AudioContent item) {
            helper.bind(item);
        }

        @Override
        protected LevelViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            // Inflates one ItemOptionBinding for each row without attaching it, and the
            // RecyclerView attaches it later.
            return new LevelViewHolder(ItemOptionBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent, false));
        }

        static class LevelViewHolder extends BaseViewHolder<AudioContent, ItemOptionBinding> {

            LevelViewHolder(ItemOptionBinding binding) {
                super(binding);
            }

            @Override
            public void bind(AudioContent content) {
                super.bind(content);
                // The icon index is 1-based. An index of 0 or less hides the icon, and index n
                // shows LevelIconIds.iconIds[n - 1] when the array has at least n entries;
                // otherwise the icon is hidden as well. Example: index 3 with five icons shows
                // iconIds[2].
                if (content.getIconIndex() > 0 && LevelIconIds.iconIds.length > content.getIconIndex() - 1) {
                    binding.ivIcon.setVisibility(View.VISIBLE);
                    binding.ivIcon.setImageResource(LevelIconIds.iconIds[content.getIconIndex() - 1]);
                } else {
                    // GONE rather than INVISIBLE, so a recycled row without an icon leaves no
                    // blank space.
                    binding.ivIcon.setVisibility(View.GONE);
                }
                binding.tvContent.setText(content.getText());
            }
        }
    }

    /**
     * Uses the same row layout as LevelAdapter, but its icons come from RankBadgeIds.
     */
    static class RankAdapter extends BaseQuickAdapter<AudioContent, RankAdapter.RankViewHolder> {

        public RankAdapter() {
            super(null);
        }

        @Override
        protected void convert(RankViewHolder helper, AudioContent item) {
            helper.bind(item);
        }

        @Override
        protected RankViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return new RankViewHolder(ItemOptionBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent, false));
        }

        static class RankViewHolder extends BaseViewHolder<AudioContent, ItemOptionBinding> {

            RankViewHolder(ItemOptionBinding binding) {
                super(binding);
            }

            @Override
            public void bind(AudioContent content) {
                super.bind(content);
                // A positive 1-based index n selects RankBadgeIds.badgeIds[n - 1], and an index of
                // 0 or less hides the icon.
                if (content.getIconIndex() > 0 && LevelIconIds.iconIds.length > content.getIconIndex() - 1) {
                    binding.ivIcon.setVisibility(View.VISIBLE);
                    binding.ivIcon.setImageResource(RankBadgeIds.badgeIds[content.getIconIndex() - 1]);
                } else {
                    binding.ivIcon.setVisibility(View.GONE);
                }
                binding.tvContent.setText(content.getText());
            }
        }
    }

    /**
     * Binds groups, each a title with an optional icon and a varying number of child text lines
     * created in code.
     */
    static class ChoiceAdapter extends BaseQuickAdapter<AudioAlbum, ChoiceAdapter.ChoiceViewHolder> {

        public ChoiceAdapter() {
            super(null);
        }

        @Override
        protected void convert(ChoiceViewHolder helper, AudioAlbum item) {
            helper.bind(item);
        }

        @Override
        protected ChoiceViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return new ChoiceViewHolder(ItemChoiceBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent, false));
        }

        static class ChoiceViewHolder extends BaseViewHolder<AudioAlbum, ItemChoiceBinding> {
            ChoiceViewHolder(ItemChoiceBinding binding) {
                super(binding);
            }

            @Override
            public void bind(AudioAlbum content) {
                super.bind(content);
                // Follows the same 1-based rule as the other holders, against
                // BadgeIconIds.titleIconIds: index n shows entry n - 1 when that entry exists.
                if (content.getIconIndex() > 0 &&
                        BadgeIconIds.titleIconIds.length > content.getIconIndex() - 1) {
                    binding.ivIcon.setVisibility(View.VISIBLE);
                    binding.ivIcon.setImageResource(BadgeIconIds.titleIconIds[content.getIconIndex() - 1]);
                } else {
                    binding.ivIcon.setVisibility(View.GONE);
                }
                binding.tvTitle.setText(content.getTitle());
                // Holders are reused across groups, so the lines of the group bound before are
                // removed before this group's lines are added.
                binding.llContents.removeAllViews();
                List<String> children = content.getContents();
                // A null or empty child list leaves the group showing its title alone.
                if (null != children && children.size() > 0) {
                    for (int index = 0; index < children.size(); index++) {
                        String it = children.get(index);
                        TextView itemTv = new TextView(SocialApplication.getAppContext());
                        itemTv.setTextColor(ResourceUtils.getColor(R.color.color_222222));
                        // setTextSize with a plain number uses sp, so child lines are 12sp.
                        itemTv.setTextSize(12);
                        itemTv.setTypeface(ResourceUtils.getFont(R.font.font_app_txt));
                        itemTv.setCompoundDrawablePadding(ResourceUtils.dp2px(10.0F));
                        // Icons follow child position: the first line gets itemIconIds[0], the
                        // second itemIconIds[1], and so on.
                        if (content.isHaveResource()) {
                            ResourceUtils.setDrawableLeft(itemTv, BadgeIconIds.itemIconIds[index]);
                        }
                        itemTv.setGravity(Gravity.CENTER_VERTICAL);
                        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // 2dp above and below each line spaces the children apart.
                        tvParams.setMargins(0, ScreenUtils.dp2px(2), 0, ScreenUtils.dp2px(2));
                        itemTv.setText(it);
                        itemTv.setLayoutParams(tvParams);
                        binding.llContents.addView(itemTv);
                    }
                }
            }
        }
    }
}
