package com.torvivik.android.ui.me.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat price page shows the user's price and the range of prices the server offers. */
@RunWith(RobolectricTestRunner.class)
public class LivePricingActivityTest {

    @Test
    public void showsTheServerPriceAndRange() throws Exception {
        ServerSession session = ServerSession.signIn("5551311");
        String price = session.call("getChatPrice").getAsJsonObject("result").get("chatPrice").getAsString();
        LivePricingActivity activity = Robolectric.buildActivity(LivePricingActivity.class).setup().get();
        TextView range = activity.findViewById(R.id.tv_income_range);

        ServerSession.await(() -> range.getText().length() > 0);
        assertEquals(activity.getString(R.string.text_live_income_range, "60", "180"), range.getText().toString());
        assertEquals(price, ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
    }
}
