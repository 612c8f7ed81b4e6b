/*
 * A title bar view that inflates widget_action_bar, fills it from XML attributes and routes taps
 * on its back, text and image buttons to optional listeners. Both constructors call getValues
 * before initView, because initView reads the fields that getValues sets. The back button finishes
 * the hosting Activity unless an OnBackClickListener is set. Taps on the text and image buttons do
 * nothing without their listeners.
 */
package com.velvarix.know.ui.tittle;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.utils.StringUtil;

/**
 * 自定义标题栏
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {
    private View titleBar;
    private Activity activity;
    private TextView txtBtn;
    private ImageView img;
    private String txtBtnStr;
    private TextView titleTxt;
    private ImageView backBtn;
    private String title;
    private boolean showTxtBtn;
    private boolean showImg;
    private boolean showLeftBtn;
    private OnTxtBtnClickListener onTxtBtnClickListener;
    private OnBackClickListener onBackClickListener;
    private OnImgOlickListener onImgOlickListener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        getValues(context, attrs);
        initView(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getValues(context, attrs);
        initView(context);
    }

    /**
     * Replaces the title read from XML. It can be called any time after construction, since
     * titleTxt is set in initView.
     */
    public void setTittleText(String title) {
        titleTxt.setText(title);
    }

    /**
     * Reads five attributes by position. The text and image buttons default to hidden and the back
     * button to shown. A missing title or button text leaves that field null.
     */
    private void getValues(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TitleBar);
        title = typedArray.getString(0);
        showTxtBtn = typedArray.getBoolean(
                1, false);
        showImg = typedArray.getBoolean(
                2, false);
        txtBtnStr = typedArray.getString(4);
        showLeftBtn = typedArray.getBoolean(3,
                true);
        typedArray.recycle();
    }

    private void initView(Context context) {
        // The cast requires the view to be created with an Activity context; any other context
        // throws ClassCastException here.
        activity = (Activity) context;
        // Inflated without a parent, then added to this FrameLayout at full width and wrapped
        // height at the end of this method.
        titleBar = View.inflate(context, R.layout.widget_action_bar, null);
        backBtn = (ImageView) titleBar.findViewById(R.id.back_btn);
        img = (ImageView) titleBar.findViewById(R.id.img_xxx);
        titleTxt = (TextView) titleBar.findViewById(R.id.title_txt);
        titleTxt.setText(title);
        backBtn.setOnClickListener(this);
        txtBtn = (TextView) titleBar.findViewById(R.id.txt_btn);
        if (showTxtBtn) {
            txtBtn.setVisibility(View.VISIBLE);
            if (txtBtnStr != null)
                txtBtn.setText(txtBtnStr);
            txtBtn.setOnClickListener(this);
        } else {
            // INVISIBLE, unlike GONE, keeps the button's space in the layout.
            txtBtn.setVisibility(View.INVISIBLE);
        }
        if (showImg) {
            img.setVisibility(VISIBLE);
            if (img != null)
                img.setOnClickListener(this);
        } else {
            img.setVisibility(View.INVISIBLE);
        }
        if (!showLeftBtn) {
            backBtn.setVisibility(View.INVISIBLE);
        }
        addView(titleBar, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Default back action: closes the Activity and plays the slide_left_in and slide_right_out
     * animations.
     */
    public void back() {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    //设置右侧文字按钮的内容,如果为空，会自动隐藏
    public void setRightBtn(String text) {
        // Non-empty text shows the button with that text and wires its click to this view. A
        // button hidden in XML can therefore be turned on later and still reach
        // OnTxtBtnClickListener.
        if (txtBtn != null) {
            if (StringUtil.isEmpty(text)) {
                txtBtn.setVisibility(View.INVISIBLE);
            } else {
                txtBtn.setVisibility(View.VISIBLE);
                txtBtn.setText(text);
                txtBtn.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so all three buttons share this one listener. An id outside the
        // three is ignored.
        switch (v.getId()) {
            case R.id.back_btn:
                if (onBackClickListener != null) {
                    onBackClickListener.onBackClick(v);
                } else {
                    back();
                }
                break;
            case R.id.txt_btn:
                if (onTxtBtnClickListener != null) {
                    onTxtBtnClickListener.onTxtBtnClick(v);
                }
                break;
            case R.id.img_xxx:
                if (onImgOlickListener != null) {
                    onImgOlickListener.onImgClick(v);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Setting a listener replaces the default back() behaviour; passing null restores it.
     */
    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    public void setOnTxtBtnClickListener(
            OnTxtBtnClickListener onTxtBtnClickListener) {
        this.onTxtBtnClickListener = onTxtBtnClickListener;
    }

    public void setOnImgClickListener(
            OnImgOlickListener onImgOlickListener) {
        this.onImgOlickListener = onImgOlickListener;
    }

    public interface OnTxtBtnClickListener {
        public void onTxtBtnClick(View v);
    }

    public interface OnImgOlickListener {
        public void onImgClick(View v);
    }

    public interface OnBackClickListener {
        public void onBackClick(View v);
    }

}
