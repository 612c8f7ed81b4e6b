/*
 * Builds one list row that shows a person's icon, name, title and status, and routes taps on it.
 * Taps on the icon or the info label open that user's detail screen. Taps on the row or the detail
 * label, and long presses on the row, go to the registered callback with the last refreshed
 * record. The isSupportDelete flag is fixed at construction; it picks the label text, and its
 * inverse is the boolean handed to the record's getters. The constructor inflates the layout, so
 * getRootView works at once, but taps carry a record only after refresh.
 */
package com.velvarix.know.professor.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.professor.model.ProfessorInfoList;
import com.velvarix.know.utils.JumpHelper;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 专家资料布局
 */

public class ProfessorItemView implements View.OnClickListener, View.OnLongClickListener {

	private View rootView = null;
	private ImageView iconIv = null;
	private TextView nameTv = null;
	private TextView descTv = null;
	private TextView statusTv = null;
	private TextView professorInfoView = null;
	private TextView detailView = null;
	
	private Context context = null;
	private ImageLoader imageLoader = null;
	
	private boolean isSupportDelete = false;
	/**
	 * Set by refresh and passed to the callback unchanged; it stays null until refresh runs, so an
	 * earlier tap sends null.
	 */
	private ProfessorInfoList.VelvaRix professorInfo = null;
	
	private IClickProfessorCallback callback = null;
	public interface IClickProfessorCallback {
		public void onClick(ProfessorInfoList.VelvaRix professor, boolean isLongClick);
	}

	public ProfessorItemView(Context context, ImageLoader imageLoader, boolean isSupportDelete) {
		this.context = context;
		this.imageLoader = imageLoader;
		
		this.isSupportDelete = isSupportDelete;
		
		initUI();
	}
	
	private void initUI() {
		rootView = (View) ViewHelper.loadView(context, R.layout.item_professorinfo);
		iconIv = (ImageView) ViewHelper.getViewById(R.id.professoritem_icon, rootView);
		nameTv = (TextView) ViewHelper.getViewById(R.id.professoritem_name, rootView);
		descTv = (TextView) ViewHelper.getViewById(R.id.professoritem_desc, rootView);
		statusTv = (TextView) ViewHelper.getViewById(R.id.professoritem_status, rootView);
		professorInfoView = (TextView) ViewHelper.getViewById(R.id.professoritem_professorinfo, rootView);
		detailView = (TextView) ViewHelper.getViewById(R.id.professoritem_detail, rootView);
		
		// The label text depends only on the construction flag; refresh never changes it.
		if(isSupportDelete) {
			professorInfoView.setText("专家资料");
		} else {
			professorInfoView.setText("购买方资料");
		}
		
		iconIv.setOnClickListener(this);
		professorInfoView.setOnClickListener(this);
		detailView.setOnClickListener(this);
		
		// Storing this holder as the tag lets code that holds only rootView get the holder back
		// with getTag.
		rootView.setTag(this);
		rootView.setOnClickListener(this);
		rootView.setOnLongClickListener(this);
	}
	
	public View getRootView() {
		return rootView;
	}

	public void setCallback(IClickProfessorCallback callback) {
		this.callback = callback;
	}

	public void refresh(ProfessorInfoList.VelvaRix professorInfo) {
		this.professorInfo = professorInfo;
		
		if(professorInfo != null) {
			// Both getters receive the inverse of isSupportDelete: true when the flag is off and
			// false when it is on. The ternary on the next line yields the same value.
			imageLoader.displayImage(professorInfo.getUserIconUrl(!isSupportDelete), iconIv);
			nameTv.setText(StringUtil.f(professorInfo.getUserName(isSupportDelete ? false : true)));
			descTv.setText(StringUtil.f(professorInfo.Title));
			statusTv.setText(StringUtil.f(professorInfo.Status));
		}
	}
	
	@Override
	public void onClick(View v) {
		// Views other than the four wired in initUI are ignored.
		if(v == iconIv || v == professorInfoView) {
			toProfessorDetail();
		} else if(v == rootView || v == detailView) {
			if(callback != null) {
				callback.onClick(professorInfo, false);
			}
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		if(v == rootView) {
			if(callback != null) {
				callback.onClick(professorInfo, true);
			}
		}
		
		// Returning true consumes the long press, so the row's click listener does not also fire
		// for it.
		return true;
	}

	private void toProfessorDetail() {
		// Navigation needs an Activity context; with any other Context, or before refresh, the tap
		// does nothing.
		if(context instanceof Activity) {
			if(professorInfo != null) {
				if(isSupportDelete) {
					JumpHelper.toUserDetail((Activity)context, professorInfo.getUserID(!isSupportDelete));
				} else {
					JumpHelper.toUserDetail((Activity)context, professorInfo.getUserID(!isSupportDelete));
				}
			}
		}
	}

}
