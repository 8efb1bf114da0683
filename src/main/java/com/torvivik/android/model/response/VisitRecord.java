package com.torvivik.android.model.response;

/**
 * A user as a chat peer sees them: what ImMessageFactory copies into an IMUser. The seat
 * occupant (UserInfo) is one.
 */
public interface VisitRecord {
    long getUid();

    String getNickname();

    String getAvatar();

    int getAge();

    int getUserType();
}
