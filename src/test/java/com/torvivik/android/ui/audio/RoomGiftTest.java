package com.torvivik.android.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cloud.im.res.IdRes;
import com.cloud.im.ui.widget.liveinput.GiftFragment;
import com.google.gson.JsonArray;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.model.response.ContributorResponse;
import com.torvivik.android.ui.audio.contribute.DailyContributeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Sending a gift from a room's gift panel against the app server replacement: the sender's gems
 * drop on the server and the room's daily contribution list shows the sender.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftTest {

    @Test
    public void giftChargesSenderAndShowsInContributionRanking() throws Exception {
        ServerSession owner = ServerSession.signIn("5550621");
        long roomId = owner.call("createRoom", "type", "1", "entityId", "1", "entityType", "0",
                "position", "Gift night", "duration", "1")
                .getAsJsonObject("result").get("roomId").getAsLong();
        ServerSession guest = ServerSession.signIn("5550622");
        String orderNo = guest.call("pCreateOrder", "productId", "1", "checkCode", "gems_100")
                .getAsJsonObject("result").get("orderNo").getAsString();
        guest.server.markOrderPaid(orderNo);
        long guestId = guest.refreshUser().get("uid").getAsLong();
        assertEquals(100, guest.refreshUser().get("gems").getAsInt());

        Intent intent = AudioRoomActivity.createRoomIntent(RuntimeEnvironment.getApplication(), roomId, 1);
        ActivityController<AudioRoomActivity> screen = Robolectric.buildActivity(AudioRoomActivity.class, intent).setup();
        AudioRoomActivity activity = screen.get();
        ServerSession.await(() -> activity.binding.giftPanel.getChildCount() == 3
                && giftFragment(activity) != null);

        activity.findViewById(IdRes.menu_gift).performClick();
        ViewGroup panel = activity.binding.giftPanel;
        layout(activity);
        RecyclerView members = (RecyclerView) panel.getChildAt(0);
        ServerSession.await(() -> members.getAdapter().getItemCount() == 1);
        layout(activity);
        members.findViewHolderForAdapterPosition(0).itemView.performClick();

        RecyclerView gifts = giftFragment(activity).getView().findViewById(IdRes.recycleView);
        layout(activity);
        gifts.findViewHolderForAdapterPosition(0).itemView.performClick(); // the Rose, 1 gem
        ViewGroup bottom = (ViewGroup) panel.getChildAt(2);
        Spinner number = (Spinner) bottom.getChildAt(1);
        for (int i = 0; i < number.getCount(); i++) {
            if (Integer.valueOf(1).equals(number.getItemAtPosition(i))) {
                number.setSelection(i);
            }
        }
        bottom.getChildAt(2).performClick();

        ServerSession.await(() -> {
            try {
                return guest.refreshUser().get("gems").getAsInt() == 99;
            } catch (Exception e) {
                return false;
            }
        });
        JsonArray daily = guest.call("daily", "roomId", String.valueOf(roomId)).getAsJsonArray("result");
        assertEquals(guestId, daily.get(0).getAsJsonObject().get("userId").getAsLong());

        activity.binding.ivContribution.performClick();
        ServerSession.await(() -> dailyRanking(activity) != null && dailyRanking(activity).size() == 1);
        assertEquals(guestId, dailyRanking(activity).get(0).getUserId());
        screen.pause().stop().destroy();
    }

    private static void layout(AudioRoomActivity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    private static GiftFragment giftFragment(AudioRoomActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GiftFragment && fragment.getView() != null) {
                return (GiftFragment) fragment;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<ContributorResponse> dailyRanking(AudioRoomActivity activity) {
        for (Fragment dialog : activity.getSupportFragmentManager().getFragments()) {
            if (!dialog.isAdded()) continue;
            FragmentManager children = dialog.getChildFragmentManager();
            for (Fragment page : children.getFragments()) {
                if (page instanceof DailyContributeFragment && page.getView() != null) {
                    RecyclerView list = page.getView().findViewById(R.id.recycler_view);
                    assertNotNull(list);
                    return list.getAdapter() == null ? null
                            : ((BaseQuickAdapter<ContributorResponse, ?>) list.getAdapter()).getData();
                }
            }
        }
        return null;
    }
}
