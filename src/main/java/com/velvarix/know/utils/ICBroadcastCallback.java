/*
 * Callback that CBroadcastMonitor invokes with each intent it receives.
 */
package com.velvarix.know.utils;

import android.content.Intent;

public interface ICBroadcastCallback
{
	void onResponseMonitor(Intent intent);
}
