/*
 * Shows InviteDialogFragment over a bare Robolectric activity with two hosts parsed from JSON,
 * checks that the list's adapter holds them in order, then fires the adapter's item-child click
 * listener for the second row and checks that the activity it starts is IMChatActivity. Both
 * entries carry showFunc 2, the value under which the badge is expected to open the chat.
 */
package com.torvivik.android.ui.limited;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivik.android.R;
import com.torvivik.android.model.response.RecommendUserInfo;
import com.torvivik.android.ui.message.IMChatActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host recommendation pop-up: it lists the two recommended hosts, and a host's badge set to
 * chat opens the chat with that host.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteDialogFragmentTest {

    @Test
    @SuppressWarnings("unchecked")
    public void listsTheHostsAndTheChatBadgeOpensTheChat() {
        ArrayList<RecommendUserInfo> hosts = new Gson().fromJson(
                "[{\"userId\":100001,\"userName\":\"Host A\",\"showFunc\":2},"
                        + "{\"userId\":100002,\"userName\":\"Host B\",\"showFunc\":2}]",
                new TypeToken<ArrayList<RecommendUserInfo>>() { }.getType());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        InviteDialogFragment dialog = InviteDialogFragment.newInstance(host.getSupportFragmentManager(), hosts);
        dialog.showNow();
        // Idling the main looper runs the work queued by showNow, so the view and the adapter are
        // in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dialog.getView());
        RecyclerView list = dialog.getView().findViewById(R.id.recycler_view);
        // getAdapter returns a plain RecyclerView adapter, so the cast is unchecked, which the
        // method's SuppressWarnings covers.
        BaseQuickAdapter<RecommendUserInfo, ?> adapter = (BaseQuickAdapter<RecommendUserInfo, ?>) list.getAdapter();
        assertEquals(2, adapter.getData().size());
        assertEquals("Host B", adapter.getData().get(1).getUserName());

        // The listener is called directly with a null view and position 1, so no row has to be
        // laid out for the click, and the chat started must be for that row's host.
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, null, 1);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IMChatActivity.class.getName(), chat.getComponent().getClassName());
    }
}
