package com.torvivik.android.ui.audio;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torvivik.android.ServerSession;

import java.io.IOException;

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

    /** The shown dialog of that type, or null. */
    static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
