package com.torvivik.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * The anchor's bonus-task progress in the chat header: images and voice messages delivered and
 * replies received in this chat. A tap opens the task rules (set by the chat screen).
 */
public class AnchorTaskView extends AppCompatTextView {
    private int imageProgress;
    private int voiceProgress;
    private int responseProgress;

    public AnchorTaskView(Context context) {
        super(context);
    }

    public AnchorTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageProgress(int progress) {
        imageProgress = progress;
        refresh();
    }

    public void setVoiceProgress(int progress) {
        voiceProgress = progress;
        refresh();
    }

    public void setResponseProgress(int progress) {
        responseProgress = progress;
        refresh();
    }

    private void refresh() {
        setText(String.format(Locale.ENGLISH, "%d / %d / %d", imageProgress, voiceProgress, responseProgress));
    }
}
