package com.torvivik.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvivik.android.ServerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad engine: the ad network can't be reached here, so nothing is ever ready to show; and a
 * user who became VIP (bought with gems from a paid order) gets no ads at all.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    @Test
    public void nothingIsReadyOfflineAndVipTurnsAdsOff() throws Exception {
        ServerSession session = ServerSession.signIn("5550312");
        assertFalse(AdHelper.isAdsDisabled());
        AdController ads = AdHelper.getInstance(RuntimeEnvironment.getApplication());
        ads.loadInterstitial("PLACEMENT_INTER_VIP");
        ads.loadRewardedVideo("UNIT_ID_VIDEO_0");
        assertFalse(ads.isInterstitialReady("PLACEMENT_INTER_VIP"));
        assertFalse(ads.isRewardedVideoReady("UNIT_ID_VIDEO_0"));

        String orderNo = session.call("pCreateOrder", "productId", "3", "checkCode", "gems_1200")
                .getAsJsonObject("result").get("orderNo").getAsString();
        assertTrue(session.server.markOrderPaid(orderNo));
        assertEquals(200, session.call("exchangeVIP", "productId", "11").get("status").getAsInt());
        session.refreshUser();
        assertTrue(AdHelper.isAdsDisabled());
    }
}
