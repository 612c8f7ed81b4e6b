/*
 * One grid cell per platform, showing a readable name. The cells are sized by the owning
 * PlatformPage's context, and columns tells the grid how many cells go in a row.
 */
package com.velvarix.know.share.onekeyshare.classic;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvarix.know.R;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 平台列表的格子：每个平台一格，显示平台名称。columns是每行格数。
 */
public class PlatformPageAdapter extends BaseAdapter
{
	protected final PlatformPage page;
	protected final ArrayList<Object> datas;
	/**
	 * Default of 3 per row; subclasses change it in their constructors, and PlatformPage reads it
	 * after newAdapter.
	 */
	protected int columns = 3;

	public PlatformPageAdapter(PlatformPage page, ArrayList<Object> datas)
	{
		this.page = page;
		this.datas = datas;
	}

	public int getCount()
	{
		return datas.size();
	}

	public Object getItem(int position)
	{
		return datas.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Reuses a recycled cell when it is already a TextView.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(page.getContext());
		String name = ((Platform) datas.get(position)).getName();
		// The three known platforms get Chinese labels; any other platform shows its raw name.
		tv.setText(Wechat.NAME.equals(name) ? "微信好友" : WechatMoments.NAME.equals(name) ? "微信朋友圈"
				: SinaWeibo.NAME.equals(name) ? "新浪微博" : name);
		tv.setGravity(Gravity.CENTER);
		// 40 px of padding above and below each cell.
		tv.setPadding(0, 40, 0, 40);
		tv.setTextColor(page.getContext().getResources().getColor(R.color.color_black));
		return tv;
	}
}
