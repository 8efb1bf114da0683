package com.torvivik.android.ui.audio.player;

import static org.junit.Assert.assertTrue;

import com.cloud.im.utils.EffectFiles;
import com.cloud.im.utils.FileHashes;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvivik.android.ServerSession;
import com.torvivik.android.config.DevicePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The gift effect prefetch that Home starts: against the app server replacement it downloads the
 * effect file of each gift that has one and then stores the gift resources' version.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftEffectSyncTest {

    @Test
    public void downloadsTheGiftEffectsThenStoresTheirVersion() throws Exception {
        ServerSession session = ServerSession.signIn("5557506");
        DevicePrefs.getInstance().setResVersionGift("0.0"); // a device that holds no effects yet
        GiftEffectSync.getInstance().syncGiftEffects();

        JsonObject resources = session.call("syncRes").getAsJsonObject("result");
        String version = resources.get("version").getAsString();
        ServerSession.await(() -> version.equals(DevicePrefs.getInstance().getResVersionGift()));
        int effects = 0;
        for (JsonElement gift : resources.getAsJsonArray("gifts")) {
            String effect = gift.getAsJsonObject().get("effect").getAsString();
            if (!effect.isEmpty()) {
                effects++;
                assertTrue(EffectFiles.exists(EffectFiles.getEffectDir() + FileHashes.toFileName(effect)));
            }
        }
        assertTrue(effects > 0);
    }
}
