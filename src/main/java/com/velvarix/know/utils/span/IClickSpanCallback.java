/*
 * Contract through which a click span reports its tapped text and attached tag.
 */
package com.velvarix.know.utils.span;

import android.view.View;

public interface IClickSpanCallback {

	public void clickSpanCallback(View view, String clickedText, Object tag);
}
