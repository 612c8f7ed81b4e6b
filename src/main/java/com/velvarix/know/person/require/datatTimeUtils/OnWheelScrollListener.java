/*
 * Listener pair for the start and the end of scrolling on a WheelView.
 */
package com.velvarix.know.person.require.datatTimeUtils;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
