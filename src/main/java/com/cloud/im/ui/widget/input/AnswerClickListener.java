/*
 * Receives a tap on a quick answer with its view, action name, item and position.
 */
package com.cloud.im.ui.widget.input;

import android.view.View;

import com.cloud.im.model.newmsg.AnswerItem;

public interface AnswerClickListener {
    void onAnswerAction(View view, String action, AnswerItem answer, int position);
}
