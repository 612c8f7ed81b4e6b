/*
 * BroadcastReceiver that forwards every received intent to an ICBroadcastCallback. It registers on
 * the application context of the given activity, using the parent activity when the activity is
 * nested. Call startMonitor or startMonitorHome first and stopMonitor later.
 */
package com.velvarix.know.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class CBroadcastMonitor extends BroadcastReceiver {
	private IntentFilter receiveIntent = null;
	private ICBroadcastCallback callback = null;
	private Activity activity = null;
	
	public CBroadcastMonitor(Activity context , IntentFilter receiveIntent , ICBroadcastCallback callback)
	{
		this.activity = filterActivity(context);
		this.receiveIntent = receiveIntent;
		this.callback = callback;
	}
	
	/**
	 * 返回具备上下文的ACTIVITY
	 * @param activity
	 * @return
	 */
	private Activity filterActivity(Activity activity)
	{
		// A nested activity is swapped for its parent; otherwise the activity is used as given,
		// including null.
		if(activity!=null&&activity.getParent()!=null)
			return activity.getParent();
		else
			return activity;
	}
	
	public CBroadcastMonitor(Activity context  , ICBroadcastCallback callback)
	{
		this.activity = filterActivity(context);
		this.callback = callback;
	}
	
	/**
	 * 开始接收BROADCAST信号
	 */
	public boolean startMonitor()
	{
		boolean flag = true;
		if(this.activity == null || this.receiveIntent == null)
		{
			flag = false;
		}
		else
		{
			this.activity.getApplicationContext().registerReceiver(this, receiveIntent);
		}
		return flag;
	}
	
	/**
	 * 停止接收BROADCAST信号
	 * @return
	 */
	public boolean stopMonitor()
	{
		boolean flag = true;
		if(this.activity == null)
		{
			flag = false;
		}
		else
		{
			try
			{
				this.activity.getApplicationContext().unregisterReceiver(this);
			}
			catch(Exception ex)
			{
				
			}
		}
		return flag;
	}
	
	//home广播监听
	public boolean startMonitorHome(){
		boolean flag = true;
		if(this.activity == null)
		{
			flag = false;
		}
		else
		{
			this.receiveIntent = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			this.activity.getApplicationContext().registerReceiver(this, receiveIntent);
		}
		return flag;
	}

	public void onReceive(Context context, Intent intent) 
	{
		if(this.callback!=null)
		{
			callback.onResponseMonitor(intent);
		}
	}
}
