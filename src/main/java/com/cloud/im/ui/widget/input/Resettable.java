/*
 * Single-method contract for putting a view back to its reset state.
 */
package com.cloud.im.ui.widget.input;

public interface Resettable {

    /**
     * Reset view
     */
    void reset();
}
