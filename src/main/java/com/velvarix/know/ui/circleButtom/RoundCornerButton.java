/*
 * A text view drawn as a rounded, solid-colour button whose fill changes colour while pressed.
 * Both constructors read the styled attributes into fields and build one GradientDrawable as the
 * background. The touch handler then recolours that same drawable on press and on release.
 */
package com.velvarix.know.ui.circleButtom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.velvarix.know.R;

public class RoundCornerButton extends TextView {

    /**
     * Holds a colour resource id, not a colour value. It is resolved through getResources() each
     * time it is applied.
     */
    private int backgroundColor; /** 背景色 */
    private float radius; /** 圆角半径 */
    private int onClickColor; /** 点击时的背景色 */
    private boolean onClick; /** 是否有点击响应 */
    private GradientDrawable gd;

    public RoundCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundCornerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Reads four attributes by position. When they are absent, the fill defaults to the white
     * resource, the press colour to black, the radius to 0 (square corners) and press feedback to
     * on.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundCornerButton);
        backgroundColor = typedArray.getResourceId(
                0, R.color.white);
        radius = typedArray.getDimension(1,
                0);
        onClickColor = typedArray.getResourceId(
                2, R.color.black);
        onClick = typedArray.getBoolean(3,
                true);
        typedArray.recycle();

        gd = new GradientDrawable();// 创建drawable
        gd.setColor(getResources().getColor(backgroundColor));
        gd.setCornerRadius(radius);
        setBackgroundDrawable(gd);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With feedback off, the fill never changes. ACTION_MOVE keeps the pressed colour until
        // the finger lifts or the gesture is cancelled.
        if (onClick) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    gd.setColor(getResources().getColor(onClickColor));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    gd.setColor(getResources().getColor(backgroundColor));
                    break;
            }
        }

        // TextView's normal press and click handling runs too; the event is always consumed so
        // the release arrives here and restores the normal color.
        super.onTouchEvent(event);
        return true;
    }
}
