/*
 * Tab entry with public id, tabId and tabName fields. Only tabId has a getter.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;

public class TabInfo implements Serializable {
    public int id;
    public int tabId;
    public String tabName;

    public int getTabId() {
        return tabId;
    }
}
