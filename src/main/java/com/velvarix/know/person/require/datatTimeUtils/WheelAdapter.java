/*
 * Supplies a wheel's item count, the text at an index and a maximum length value.
 */
package com.velvarix.know.person.require.datatTimeUtils;

public interface WheelAdapter {
    int getItemsCount();
    String getItem(int index);
    int getMaximumLength();
}
