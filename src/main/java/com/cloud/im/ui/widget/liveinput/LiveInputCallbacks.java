/*
 * Single base type implementing the input, panel, item and gift callbacks.
 */
package com.cloud.im.ui.widget.liveinput;

public abstract class LiveInputCallbacks implements InputCallback, PanelCallback, ItemActionListener, GiftActionListener {
}
