/*
 * An emoji panel that reads emoji names from the png file names under assets/emoji/image and
 * splits them into pages of ten. setEmojiLayout builds a FragmentPagerAdapter that makes one
 * EmojiFragment per page, so it must be given a FragmentManager. Fragment clicks arrive as
 * EmojiSelectListener calls and are passed on to emojiCallback as (index, name, page). It can be
 * called again; the pager is created once and reused.
 */
package com.cloud.im.ui.widget.liveinput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播间表情面板: 表情 (assets/emoji/image/*.png) 分页显示, 每页 10 个
 */
public class IMLiveEmojiPanel extends FrameLayout {

    private static final int PAGE_SIZE = 10;

    private ViewPager pager;
    private ItemActionListener emojiCallback;

    public IMLiveEmojiPanel(Context context) {
        super(context);
    }

    public IMLiveEmojiPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMLiveEmojiPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 点击表情时回调 (序号, 表情名, 页码)
     */
    public void setEmojiCallback(ItemActionListener callback) {
        this.emojiCallback = callback;
    }

    public void setEmojiLayout(FragmentManager fragmentManager) {
        final List<List<String>> pages = new ArrayList<>();
        List<String> names = loadEmojiNames();
        // Example: 23 names give pages [0,10), [10,20) and [20,23), which is three pages; no names
        // give zero pages. Pages are subList views of names.
        for (int i = 0; i < names.size(); i += PAGE_SIZE) {
            pages.add(names.subList(i, Math.min(names.size(), i + PAGE_SIZE)));
        }
        if (pager == null) {
            pager = new ViewPager(getContext());
            // FragmentPagerAdapter adds page fragments to the container by its id, so the pager
            // needs one.
            pager.setId(View.generateViewId());
            addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Reorders the fragment's arguments into the (index, name, page) form of emojiCallback and
        // drops the view and action.
        final EmojiSelectListener listener = (page, view, action, data, index) -> {
            if (emojiCallback != null) {
                emojiCallback.onAction(index, data, page);
            }
        };
        // Only the visible page is resumed; the others stay at most started.
        pager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Called only when the manager holds no fragment for this page's tag.
                EmojiFragment fragment = EmojiFragment.newInstance(position, listener);
                fragment.setEmojis(pages.get(position));
                return fragment;
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
    }

    private List<String> loadEmojiNames() {
        List<String> names = new ArrayList<>();
        try {
            String[] files = getContext().getAssets().list("emoji/image");
            if (files != null) {
                for (String file : files) {
                    if (file.endsWith(".png")) {
                        // Drops the four characters of ".png": "smile.png" becomes "smile"; other
                        // files are skipped.
                        names.add(file.substring(0, file.length() - 4));
                    }
                }
            }
        } catch (IOException e) {
            // 没有表情资源时面板为空
        }
        return names;
    }
}
