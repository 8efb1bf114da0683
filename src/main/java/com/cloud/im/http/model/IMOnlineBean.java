/*
 * Holds one online flag, which IMApiService fills from the presence reply to an ONLINE request.
 */
package com.cloud.im.http.model;

import java.io.Serializable;

/**
 * 在线状态
 */
public class IMOnlineBean implements Serializable {
    private boolean isOnline;

    public boolean isIsOnline() { return isOnline; }
    public void setIsOnline(boolean isOnline) { this.isOnline = isOnline; }
}
