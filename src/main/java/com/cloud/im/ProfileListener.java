/*
 * Notified with the updated user whenever profile data changes.
 */
package com.cloud.im;

import com.cloud.im.user.IMUser;

/**
 * 用户资料变化监听
 */
public interface ProfileListener {
    void onProfileChanged(IMUser user);
}
