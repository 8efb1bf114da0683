/*
 * Builds a ChatMessage carrying a MsgGiftEntity and passes it to GlobalGiftView.showGift, which
 * shows the banner as a toast. The toast's view is then read to check that the sender's nick comes
 * from the message's fromNick, the receiver's name from the gift's userInfo nickname, and the
 * count as "X " followed by num, e.g. num 3 gives "X 3".
 */
package com.torvivik.android.ui.message.gift;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.MsgGiftEntity;
import com.cloud.im.user.IMUser;
import com.torvivik.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The banner Home shows over the screen when a gift arrives in a chat (HomeActivity.onGiftReceived). */
@RunWith(RobolectricTestRunner.class)
public class GlobalGiftViewTest {

    @Test
    public void receivedGiftShowsItsBannerWithSenderReceiverAndCount() {
        ChatMessage message = new ChatMessage();
        message.fromNick = "Amelia";
        MsgGiftEntity gift = new MsgGiftEntity();
        gift.num = 3;
        gift.userInfo = new IMUser();
        gift.userInfo.setNickname("Bob");
        message.extensionData = gift;

        GlobalGiftView.showGift(message);

        // ShadowToast records the latest toast, so showGift must have shown one for its view to be
        // read.
        View banner = ShadowToast.getLatestToast().getView();
        assertEquals("Amelia", ((TextView) banner.findViewById(R.id.tv_nick)).getText().toString());
        assertEquals("Bob", ((TextView) banner.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("X 3", ((TextView) banner.findViewById(R.id.tv_count)).getText().toString());
    }
}
