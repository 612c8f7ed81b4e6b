/*
 * Callback for a WheelView value change, given the wheel plus its old and new values.
 */
package com.velvarix.know.person.require.datatTimeUtils;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
