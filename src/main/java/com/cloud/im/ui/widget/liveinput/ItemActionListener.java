/*
 * Callback carrying an item's position, name and page index.
 */
package com.cloud.im.ui.widget.liveinput;

public interface ItemActionListener {
    public void onAction(int position, String name, int page);
}
