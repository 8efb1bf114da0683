/*
 * A live-room gift panel laid out as a vertical column. On top is a horizontal member list where
 * each tap toggles checked, in the middle a ViewPager of GiftFragment pages of eight, and at the
 * bottom balance, a number spinner and send. Fragments report a picked gift through
 * GiftSelectListener, and the panel keeps selectedGift and selectedPage. send gathers the checked
 * members and the chosen number and calls onGiftSelected; setGiftList rebuilds the pages and
 * clears the selection.
 */
package com.cloud.im.ui.widget.liveinput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cloud.im.http.model.IMLiveGiftBean;
import com.cloud.im.model.live.LiveMember;
import com.cloud.im.res.StringRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间礼物面板: 收礼成员 (可多选), 分页的礼物 (每页 8 个), 余额、数量和发送
 */
public class IMLiveGiftPanel extends LinearLayout {

    private static final int PAGE_SIZE = 8;

    private final MembersAdapter membersAdapter;
    private final NumberAdapter numberAdapter;
    private final ViewPager pager;
    private final TextView balanceView;
    private final Spinner numberView;
    /**
     * The pager hands these out by index, so a fragment's list index is its page number.
     */
    private final List<GiftFragment> fragments = new ArrayList<>();
    private GiftActionListener giftCallback;
    private IMLiveGiftBean selectedGift;
    private int selectedPage;
    /**
     * Raised on each setGiftList and mixed into item ids.
     */
    private int giftListVersion;

    public IMLiveGiftPanel(Context context) {
        this(context, null);
    }

    public IMLiveGiftPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        RecyclerView membersView = new RecyclerView(context);
        membersView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        membersAdapter = new MembersAdapter(context);
        membersAdapter.setListener((view, action, member, position) -> {
            // Flips the flag on the caller's LiveMember object in place, then redraws that row.
            member.checked = !member.checked;
            membersAdapter.notifyItemChanged(position);
        });
        membersView.setAdapter(membersAdapter);
        addView(membersView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        // Height 0 with weight 1 gives the pager all height left over by the member list and the
        // bottom row.
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        balanceView = new TextView(context);
        balanceView.setOnClickListener(v -> {
            if (giftCallback != null) {
                giftCallback.onRechargeClick(v);
            }
        });
        bottom.addView(balanceView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        numberView = new Spinner(context);
        numberAdapter = new NumberAdapter(context);
        numberView.setAdapter(numberAdapter);
        bottom.addView(numberView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button sendView = new Button(context);
        sendView.setText(StringRes.input_gift_send);
        sendView.setOnClickListener(v -> send());
        bottom.addView(sendView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setGiftCallback(GiftActionListener callback) {
        this.giftCallback = callback;
    }

    public void setGiftBalance(int balance) {
        // The label followed by the number: 120 is shown as the label then "120".
        balanceView.setText(getContext().getString(StringRes.balance_label) + balance);
    }

    /**
     * 可选的赠送数量
     */
    public void setGiftNums(List<Integer> nums) {
        numberAdapter.setNumbers(nums);
        numberAdapter.notifyDataSetChanged();
    }

    /**
     * 收礼成员; selectable 为 false 时成员全部选中 (指定的收礼人)
     */
    public void setReceivers(List<LiveMember> members, boolean selectable) {
        // When selectable is true the members keep the checked flags they already carry.
        if (!selectable && members != null) {
            for (LiveMember member : members) {
                member.checked = true;
            }
        }
        membersAdapter.setMembers(members);
        membersAdapter.notifyDataSetChanged();
    }

    public void setGiftList(FragmentManager fragmentManager, List<IMLiveGiftBean> gifts) {
        final List<List<IMLiveGiftBean>> pages = new ArrayList<>();
        if (gifts != null) {
            // Example: 20 gifts give pages of 8, 8 and 4; null or empty gives no pages.
            for (int i = 0; i < gifts.size(); i += PAGE_SIZE) {
                pages.add(gifts.subList(i, Math.min(gifts.size(), i + PAGE_SIZE)));
            }
        }
        // Cleared so send does nothing until a gift is picked from the new list.
        fragments.clear();
        selectedGift = null;
        selectedPage = 0;
        final long version = ++giftListVersion;
        // Records the gift and its page, and calls clearSelection on every fragment whose index
        // differs from that page.
        final GiftSelectListener listener = (page, view, action, data, index) -> {
            selectedGift = data;
            selectedPage = page;
            for (GiftFragment fragment : fragments) {
                if (fragments.indexOf(fragment) != page) {
                    fragment.clearSelection();
                }
            }
        };
        for (int i = 0; i < pages.size(); i++) {
            GiftFragment fragment = GiftFragment.newInstance(i, listener);
            fragment.setGifts(pages.get(i));
            fragments.add(fragment);
        }
        pager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public long getItemId(int position) {
                // The version goes in the high 32 bits and the position in the low ones: version
                // 3, position 2 gives 0x300000002. FragmentPagerAdapter tags fragments by item id,
                // so a new list gets new tags instead of fragments kept from an earlier list.
                return (version << 32) | position;
            }
        });
    }

    private void send() {
        // Without a callback or a chosen gift the tap does nothing.
        if (giftCallback == null || selectedGift == null) {
            return;
        }
        List<LiveMember> checked = new ArrayList<>();
        for (LiveMember member : membersAdapter.getMembers()) {
            if (member.checked) {
                checked.add(member);
            }
        }
        // Nothing is sent when no member is checked.
        if (checked.isEmpty()) {
            return;
        }
        // Null when the spinner has no items; a number that is not an Integer, including null,
        // becomes 1.
        Object number = numberView.getSelectedItem();
        giftCallback.onGiftSelected(selectedPage, selectedGift, checked,
                number instanceof Integer ? (Integer) number : 1);
    }
}
