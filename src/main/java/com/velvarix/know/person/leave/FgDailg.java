/*
 * Shows a two-button confirmation dialog whose text, button labels and title gravity default to a
 * logout prompt. When a listener is given, the buttons call it. Without one, confirming logs out:
 * it clears the stored login, resets static flags, opens LoginActivity and ends the client. The
 * texts survive recreation through the saved state, but the listener cannot, so listenerLost makes
 * a recreated dialog that used to have a listener only close on confirm instead of logging out.
 */
package com.velvarix.know.person.leave;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.person.helper.UserHelper;
import com.velvarix.know.person.require.activity.CheckedServiceActivity;
import com.velvarix.know.service.activity.BiddingApplicationActivity1;
import com.velvarix.know.utils.App;

public class FgDailg extends DialogFragment {
	private String content = "是否退出登录";
	private String leftName = "取消";
	private String rightName = "确认";
	private int gravity = Gravity.CENTER;
	private MyDialogListener myDialogListener = null;
	/** True when the dialog was restored after its listener could not be kept. */
	private boolean listenerLost = false;

	/**
	 * Used when the framework recreates the fragment, so every field starts at its default and the
	 * listener is null.
	 */
	public FgDailg() {
	}

	/**
	 * A null string, a null listener or a gravity of 0 keeps the matching default.
	 */
	public FgDailg(String content, int gravity, String leftName,
			String rightName, MyDialogListener myDialogListener) {
		if (content != null) {
			this.content = content;
		}
		if (leftName != null) {
			this.leftName = leftName;
		}
		if (rightName != null) {
			this.rightName = rightName;
		}
		if (myDialogListener != null) {
			this.myDialogListener = myDialogListener;
		}
		if (gravity != 0) {
			this.gravity = gravity;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("content", content);
		outState.putString("leftName", leftName);
		outState.putString("rightName", rightName);
		outState.putInt("gravity", gravity);
		// Stays true across repeated recreation: a dialog built with a listener saves true, comes
		// back without one so listenerLost becomes true, and then saves true again.
		outState.putBoolean("hasListener", myDialogListener != null || listenerLost);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			content = savedInstanceState.getString("content", content);
			leftName = savedInstanceState.getString("leftName", leftName);
			rightName = savedInstanceState.getString("rightName", rightName);
			gravity = savedInstanceState.getInt("gravity", gravity);
			// True only when there is no listener now but one existed before the state was saved.
			listenerLost = myDialogListener == null
					&& savedInstanceState.getBoolean("hasListener", false);
		}
		
		final FragmentActivity context = getActivity();
		final Dialog dialog = new Dialog(context,
				R.style.Theme_Transparent);
		final View view = View.inflate(getActivity(),
				R.layout.dialog, null);//根据xml文件定义dialog
		dialog.setContentView(view);// 将自定义的布局文件设置给dialog
		TextView jingjia_tittle = (TextView) view
				.findViewById(R.id.jingjia_tittle);
		jingjia_tittle.setText(content);
		jingjia_tittle.setGravity(gravity);
		
		TextView jingjia_quxiao = (TextView) view.findViewById(R.id.jingjia_quxiao);
		jingjia_quxiao.setText(leftName);
		TextView jingjia_queding = (TextView) view
				.findViewById(R.id.jingjia_queding);
		
		jingjia_queding.setText(rightName);
		// With a listener, neither button dismisses the dialog; that is left to the listener.
		if (myDialogListener != null) {
			jingjia_queding.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					myDialogListener.sumbitOnClick(FgDailg.this);
				}
			});
			jingjia_quxiao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					myDialogListener.cancelOnClick(FgDailg.this);
				}
			});
		} else {
			jingjia_queding.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses first; a recreated dialog that lost its listener stops here rather
					// than logging out.
					dialog.dismiss();
					if (listenerLost) {
						return;
					}
					// Clears the stored ID and token and disconnects RongIM.
					UserHelper.clearLoginInfo(context);
					// Resets static flags held on other activities so the next user does not
					// inherit them.
					CheckedServiceActivity.isLXFS=false;
					BiddingApplicationActivity1.isFWZL=false;
					BiddingApplicationActivity1.isJBZL=false;
					BiddingApplicationActivity1.isLXFS=false;
					App.Toast(context,"注销成功");
					//注销后跳转到登录页面
					Intent intent = new Intent(context,
							LoginActivity.class);
					// Starts LoginActivity before App.exitClient and finish close the current
					// screen.
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					App.exitClient(getActivity(), false);
					getActivity().finish();
					 
					
				}
			});

			jingjia_quxiao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		dialog.show();

		return dialog;

	}

	/**
	 * Callbacks for the confirm and cancel buttons, each passed this fragment.
	 */
	public interface MyDialogListener {
		public  void sumbitOnClick(FgDailg dialog);

		public  void cancelOnClick(FgDailg dialog);
	}
}
