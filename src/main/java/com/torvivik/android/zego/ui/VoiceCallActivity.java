package com.torvivik.android.zego.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cloud.im.model.mediacall.IMMediaCallType;
import com.torvivik.android.model.response.FeedUserInfo;

/**
 * The one-to-one voice call: the call screen of VideoCallActivity with the call signalled as
 * VOICE and the camera off.
 */
public class VoiceCallActivity extends VideoCallActivity {
    /** Whether a voice call screen is open. */
    public static volatile boolean activeCall;

    @Override
    protected IMMediaCallType callType() {
        return IMMediaCallType.VOICE;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeCall = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activeCall = false;
    }

    /** Same extras and flags as VideoCallActivity.start. */
    public static void start(Context context, FeedUserInfo feedUserInfo, boolean isPassive, long duration) {
        Intent intent = new Intent(context, VoiceCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("USER", feedUserInfo);
        intent.putExtra("IS_PASSIVE", isPassive);
        intent.putExtra("DURATION", duration);
        context.startActivity(intent);
    }
}
