package com.torvivik.android.ui.audio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cloud.im.IMSdk;
import com.cloud.im.proto.PbFrame;
import com.torvivik.android.ServerSession;

import java.io.IOException;
import java.net.Socket;

/** What the audio room tests share: rooms and gems on the app server replacement, dialogs. */
final class RoomTests {

    private RoomTests() {
    }

    /** The owner's new room (the 1-hour price, paid from 100 bought gems, the first topic, no game). */
    static long room(ServerSession owner, String name) throws IOException {
        buyGems(owner);
        return owner.call("createRoom", "type", "1", "entityId", "1", "entityType", "0",
                "position", name, "duration", "1").getAsJsonObject("result").get("roomId").getAsLong();
    }

    /** Buys the 100-gem package, which the payment provider then confirms. */
    static void buyGems(ServerSession user) throws IOException {
        String orderNo = user.call("pCreateOrder", "productId", "1", "checkCode", "gems_100")
                .getAsJsonObject("result").get("orderNo").getAsString();
        user.server.markOrderPaid(orderNo);
    }

    /** Another member's connection to the IM server replacement, in the room. */
    static Socket enterRoom(ServerSession user, long roomId) throws IOException {
        long uid = user.refreshUser().get("uid").getAsLong();
        Socket socket = new Socket("127.0.0.1", Integer.parseInt(IMSdk.url.substring(IMSdk.url.lastIndexOf(':') + 1)));
        socket.setSoTimeout(5000);
        PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.HANDSHAKE).setHandshake(PbFrame.HandShake.newBuilder()
                .setToken(user.token).setUser(com.cloud.im.proto.PbCommon.UserInfo.newBuilder().setUid(uid)))
                .build().writeDelimitedTo(socket.getOutputStream());
        PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.ENTER_ROOM).setUid("enter")
                .setEnterRoom(PbFrame.EnterRoom.newBuilder().setRoomId(roomId)).build()
                .writeDelimitedTo(socket.getOutputStream());
        return socket;
    }

    /** Reads pushes until a room message of that type arrives. */
    static PbFrame.LiveMsg next(Socket socket, String msgType) throws IOException {
        while (true) {
            PbFrame.Frame frame = PbFrame.Frame.parseDelimitedFrom(socket.getInputStream());
            if (frame.getBodyCase() == PbFrame.Frame.BodyCase.LIVE && frame.getLive().getMsgType().equals(msgType)) {
                return frame.getLive();
            }
        }
    }

    /** The shown dialog of that type, or null. */
    static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The view, or one inside it, shows the text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
