/*
 * Builds the live-room header from the liveroom_headerview layout, showing the publisher's name,
 * avatar and content title, and opens the publisher's user detail page when the avatar is tapped.
 * The constructor inflates the views, then calls refresh(null) so the texts start blank; each
 * later refresh stores the detail object that onClick reads for the publisher ID.
 */
package com.velvarix.know.liveroom.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.GetLiveDetailBean;
import com.velvarix.know.utils.JumpHelper;
import com.velvarix.know.utils.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LiveRoomHeaderView implements View.OnClickListener{

	private ImageView iconIv = null;
	private TextView authorTv = null;
	private TextView contentTitleTv = null;

	private View rootView = null;
	private Activity activity = null;

	/**
	 * Last detail passed to refresh; while it is null, avatar taps do nothing.
	 */
	private GetLiveDetailBean.VelvaRix  info = null;


	public LiveRoomHeaderView(final Activity activity){
		this.activity = activity;
		initUI();
		refresh(null);
	}

	private void initUI(){
		rootView = (View) ViewHelper.loadView(activity, R.layout.liveroom_headerview);
		iconIv = (ImageView)rootView.findViewById(R.id.liveroom_author_icon);
		authorTv = (TextView)rootView.findViewById(R.id.liveroom_authorname);
		contentTitleTv = (TextView)rootView.findViewById(R.id.liveroom_content_title);
		iconIv.setOnClickListener(this);
	}

	public View getRootView(){
		return rootView;
	}

	public void refresh(GetLiveDetailBean.VelvaRix info){
		this.info = info;
		if(info != null){
			authorTv.setText(info.PublisherName);
			contentTitleTv.setText(info.Title);
			// The avatar load through the shared ImageLoader is posted to the activity's UI
			// thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ImageLoader.getInstance().displayImage(info.PublisherAvatar,iconIv);
				}
			});

		}else{
			// Only the two texts are cleared; any avatar already shown stays in place.
			authorTv.setText("");
			contentTitleTv.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		if(v == iconIv){
			if(info != null && activity!= null){
				JumpHelper.toUserDetail(activity, info.PublisherID);
			}
		}
	}
}
