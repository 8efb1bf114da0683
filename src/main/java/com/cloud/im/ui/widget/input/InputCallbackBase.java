/*
 * Joins the input, menu-button, reset and item-action callbacks into one abstract type to extend.
 */
package com.cloud.im.ui.widget.input;

public abstract class InputCallbackBase implements InputCallback, InputActions, Resettable, ItemActionListener {
}
