/*
 * Round avatar that only adds the XML constructor; everything else is inherited from
 * RoundImageView.
 */
package com.velvarix.know.ui.imagview;

import android.content.Context;
import android.util.AttributeSet;

import com.velvarix.know.utils.RoundImageView;

/**
 * 圆形头像
 */
public class CircleImageView extends RoundImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
