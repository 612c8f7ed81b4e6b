/*
 * Setters for a loading layout's texts, typeface and drawable. It has separate labels for the
 * pull, release and refreshing states, plus a last-updated label.
 */
package com.velvarix.know.ui.pull.base;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
下拉刷新里面的加载布局
 */
public interface ILoadingLayout {
    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setTextTypeface(Typeface tf);

    public void setLoadingDrawable(Drawable drawable);

    public void setLastUpdatedLabel(CharSequence label);

}
