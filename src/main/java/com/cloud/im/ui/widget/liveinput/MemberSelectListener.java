package com.cloud.im.ui.widget.liveinput;

import android.view.View;

import com.cloud.im.model.live.LiveMember;

/**
 * 收礼成员的点击
 */
public interface MemberSelectListener {
    void onMemberAction(View view, String action, LiveMember member, int position);
}
