/*
 * Turns a list of mini-blog entries into list rows for an Activity: author, time, avatar, HTML
 * body with clickable tag links, an optional quoted original post with its own image, and a
 * category label. refreshList swaps in the shared dataList and notifies the list, and getView
 * reads that list by position and fills a recycled HoView holder. Body text goes through
 * Html.fromHtml with a custom tag handler that turns each g/gf marker pair into a clickable span.
 * A click on that span looks up the entry's tag list by the pair's index. Edit and delete appear
 * only on the current user's own entries. Deletion is handed to ThinkingHelper together with this
 * adapter, and respDelSuccess drops the removed entry and redraws.
 */
package com.velvarix.know.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.bean.User;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.search.bean.GetUserMiniBlogBean;
import com.velvarix.know.search.helper.ThinkingHelper;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.JumpHelper;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.velvarix.know.utils.span.SpanUtil;
import com.velvarix.know.utils.span.UnderLineClickableSpan;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

/**
 *@Description:微媒体
 */
public class WeiMeiTiAdapter extends BaseAdapter {
	private Activity context;
	private ImageLoader imageLoader;
	/**
	 * Request code passed to JumpHelper.toModifyMedia when an entry is edited, so the hosting
	 * Activity can recognise the returning result.
	 */
	public static final int REQCODE_LISTEN_LISTCHANG = 2324;

	/**
	 * MIME 类型
	 */
	private String mimeType = "text/html";

	/**
	 * 字符编码
	 */
	private String encoding = "utf-8";
	/**
	 * The adapter never shows or hides this view itself; it is only handed on to
	 * ThinkingHelper.delWeiMedia when a delete is clicked.
	 */
	private View mProgressBar = null;

	public WeiMeiTiAdapter(ImageLoader imageLoader, Activity context, View mProgressBar) {
		super();
		this.imageLoader = imageLoader;
		this.context = context;
		this.mProgressBar = mProgressBar;
	}

	/**
	 * Stays null until the first refreshList. getCount goes through CListUtil.getSize, while
	 * getItem and getView index the list directly.
	 */
	private List<GetUserMiniBlogBean.VelvaRix> dataList = null;

	/**
	 * Keeps the caller's list reference rather than a copy, so respDelSuccess and any later caller
	 * edits change the same list the rows read.
	 */
	public void refreshList(List<GetUserMiniBlogBean.VelvaRix> pDataList) {
		this.dataList = pDataList;
		notifyDataSetChanged();
	}

	/**
	 * Removes the entry by object match and redraws. When no list has been set, nothing is removed
	 * and no toast appears.
	 */
	public void respDelSuccess(GetUserMiniBlogBean.VelvaRix pDelDetailBean) {
		if (dataList != null) {
			dataList.remove(pDelDetailBean);
			refreshList(dataList);
			ViewHelper.showToast("删除成功");
		}
	}

	@Override
	public int getCount() {
		return CListUtil.getSize(dataList);
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after any deletion.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The entry is read first so that every listener created below captures this row's own
		// bean.
		final GetUserMiniBlogBean.VelvaRix velvaRix = dataList.get(position);
		HoView holder;
		// A row is inflated and its children looked up only when no recycled view is offered; the
		// holder is kept in the view's tag for reuse.
		if (convertView == null) {
			holder = new HoView();
			convertView = View.inflate(context, R.layout.item_wei_mei_ti, null);
			holder.weimeiti_Avatar = (ImageView) convertView.findViewById(R.id.weimeiti_Avatar);
			holder.weimeiti_ImgUrl = (ImageView) convertView.findViewById(R.id.weimeiti_ImgUrl);
			holder.weimeiti_OriginalImgUrl = (ImageView) convertView.findViewById(R.id.weimeiti_OriginalImgUrl);
			holder.weimeiti_Content = (TextView) convertView.findViewById(R.id.weimeiti_Content);
			holder.weimeiti_UserName1 = (TextView) convertView.findViewById(R.id.weimeiti_UserName1);
			holder.weimeiti_UserName2 = (TextView) convertView.findViewById(R.id.weimeiti_UserName2);
			holder.weimeiti_AddTime = (TextView) convertView.findViewById(R.id.weimeiti_AddTime);
			holder.weimeiti_OriginalAddTime = (TextView) convertView.findViewById(R.id.weimeiti_OriginalAddTime);
			holder.weimeiti_OriginalContent = (TextView) convertView.findViewById(R.id.weimeiti_OriginalContent);
			holder.weimeiti_two = (LinearLayout) convertView.findViewById(R.id.weimeiti_two);
			holder.relativelayout_click = (RelativeLayout) convertView.findViewById(R.id.relativelayout_click);
			holder.operatLayout = (ViewGroup) ViewHelper.getViewById(
					R.id.weimeiti_operatelayout, convertView);
			holder.editBtn = (TextView) ViewHelper.getViewById(R.id.weimeiti_edit,
					convertView);
			holder.delBtn = (TextView) ViewHelper.getViewById(R.id.weimeiti_del,
					convertView);
			holder.categoryTv = (TextView) ViewHelper
					.getViewById(R.id.weimeiti_category, convertView);
			holder.operatLayout.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (HoView) convertView.getTag();
		}

		final String content = velvaRix.getHtmlContent();
		// Passing false marks this as the entry's own text, so tag clicks resolve against
		// getTagList rather than the original's list.
		renderContent(velvaRix, holder.weimeiti_Content, content, false);
		holder.weimeiti_UserName1.setText(velvaRix.UserName);
		holder.weimeiti_UserName2.setText(velvaRix.OriginalUserName);
		holder.weimeiti_AddTime.setText(velvaRix.AddTime);
		holder.weimeiti_OriginalAddTime.setText(velvaRix.OriginalAddTime);

		// Edit and delete show only when the logged-in UID is not "0" and equals the entry's UID;
		// with UID "0" they stay hidden even if the entry's UID is also "0".
		if (!StringUtil.f(User.UID).equals("0")
				&& StringUtil.f(User.UID).equals(velvaRix.UID)) {
			holder.operatLayout.setVisibility(View.VISIBLE);
		} else {
			holder.operatLayout.setVisibility(View.GONE);
		}
		// Listeners are set again on every bind, because a recycled row would otherwise keep the
		// callbacks of the entry it showed before.
		holder.editBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				respClickEdit(velvaRix);
			}
		});

		holder.delBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				respClickDel(velvaRix);
			}
		});

		refreshCategory(holder, velvaRix);
		if (!TextUtils.isEmpty(velvaRix.OriginalUserName)) {
			switch (velvaRix.OriginalUserName.length()) {
			default:
				String blank = "";
				// Puts four "&nbsp" entities before the colon for each character of
				// OriginalUserName. For example, a 3-character name gives 12 entities.
				for (int i = 0; i < velvaRix.OriginalUserName.length() * 4; i++) {
					blank += "&nbsp";
				}
				if (!TextUtils.isEmpty(velvaRix.OriginalContent)) {
					final String publisherId = velvaRix.OriginalUID;
					final String EditContent = velvaRix.OriginalUserName;
					// The padding and colon come before the quoted HTML, and true marks it as
					// original text so its tag clicks use getOriginalTagList.
					final String curContent = blank + ":"
							+ velvaRix.getHtmlOriginalContent();
					renderContent(velvaRix, holder.weimeiti_OriginalContent, curContent, true);
					holder.weimeiti_UserName2
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// The related user's id and name go into the app cache under
									// the Relation_ keys and App.iscommu is set, all before
									// startActivity; the Intent itself carries no extras.
									App.iscommu = 2;

									App.getCache(context).put("Relation_UID",
											publisherId);
									App.getCache(context).put("Relation_UserName", EditContent);
									context.startActivity(new Intent(context,
											ServiceDetailActivity.class));
									context.overridePendingTransition(
											R.anim.slide_right_in,
											R.anim.slide_left_out);
								}
							});
				}
				break;
			}
		}
		imageLoader.displayImage(velvaRix.Avatar, holder.weimeiti_Avatar);
		holder.weimeiti_Avatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpHelper.toUserDetail(context, velvaRix.UID);
			}
		});

		// The quoted-post container is shown exactly when OriginalContent is non-empty, whether or
		// not an original user name exists.
		if (velvaRix.OriginalContent != null
				&& !velvaRix.OriginalContent.equals("")) {
			holder.weimeiti_two.setVisibility(View.VISIBLE);
		} else {
			holder.weimeiti_two.setVisibility(View.GONE);
		}
		// Each image view is hidden when its URL is empty, so a recycled row does not keep showing
		// the previous entry's picture.
		if (!TextUtils.isEmpty(velvaRix.ImgUrl)) {
			holder.weimeiti_ImgUrl.setVisibility(View.VISIBLE);
			imageLoader.displayImage(velvaRix.ImgUrl, holder.weimeiti_ImgUrl);
		} else {
			holder.weimeiti_ImgUrl.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(velvaRix.OriginalImgUrl)) {
			holder.weimeiti_OriginalImgUrl.setVisibility(View.VISIBLE);
			imageLoader.displayImage(velvaRix.OriginalImgUrl,
					holder.weimeiti_OriginalImgUrl);
		} else {
			holder.weimeiti_OriginalImgUrl.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row; it is stored as that row's tag and fetched again
	 * on reuse.
	 */
	class HoView {
		ImageView weimeiti_Avatar;
		TextView weimeiti_Content;
		ImageView weimeiti_ImgUrl;
		ImageView weimeiti_OriginalImgUrl;

		TextView weimeiti_UserName1;

		TextView weimeiti_UserName2;
		TextView weimeiti_AddTime;
		TextView weimeiti_OriginalAddTime;

		TextView weimeiti_OriginalContent;
		LinearLayout weimeiti_two;
		RelativeLayout relativelayout_click;

		/**
		 * 对应的父Layout
		 */
		ViewGroup operatLayout = null;

		/**
		 * 编辑按钮
		 */
		TextView editBtn = null;

		/**
		 * 删除按钮
		 */
		TextView delBtn = null;

		/**
		 * 分类
		 */
		TextView categoryTv = null;
	}

	class webViewClient extends WebViewClient {
		// 对网页中超链接按钮的响应。当按下某个连接时WebViewClient会调用这个方法，并传递参数：按下的url
		// 返回值是布尔类型，true表示应用程序内部加载不使用调用系统浏览器，false相反
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * LinkMovementMethod is set so the clickable spans below receive taps. A new TagHandler is
	 * built per call, so its counters start fresh for each text.
	 */
	private void renderContent(final GetUserMiniBlogBean.VelvaRix velvaRix, TextView contentTv,
			String content, final boolean isOriginal) {
		// 解析内容使其可点击
		contentTv.setMovementMethod(LinkMovementMethod.getInstance());
		Spanned contentSpanned = Html.fromHtml(content, null,
				new Html.TagHandler() {
					// The length of the output at the last opening g tag, or -1 when no g is
					// pending.
					int startIndex = -1;
					// Counts completed g/gf pairs starting from 0. For example,
					// "<g>#a</g><gf></gf> x <g>#b</g><gf></gf>" makes "#a" index 0 and "#b" index
					// 1.
					int tagIndex = -1;

					@Override
					public void handleTag(boolean opening, String tag,
							Editable output, XMLReader xmlReader) {
						if (opening) {
							if (tag.toLowerCase().equals("g")) {
								startIndex = output.length();
							}
							// Only an opening gf that follows an opening g closes a span; the span
							// covers the text between them, and closing tags are ignored.
							if (tag.toLowerCase().equals("gf") && startIndex >= 0) {
								int endIndex = output.length();
								tagIndex++;
								addTabUnderLine(velvaRix, isOriginal, tagIndex, startIndex, endIndex, output);
								// Reset so that a second gf with no new g adds no span.
								startIndex = -1;
							}
						}
					}
				});
		contentTv.setText(contentSpanned);
	}

	/**
	 * 刷新分类标签
	 * 
	 * @param holder
	 * @param velvaRix
	 */
	private void refreshCategory(HoView holder,
			final GetUserMiniBlogBean.VelvaRix velvaRix) {
		// Reposts, meaning entries with OriginalContent, never show a category. Other entries show
		// it only when a category name exists, and a click lists entries of that category.
		if (StringUtil.isNotEmpty(velvaRix.OriginalContent)) {
			holder.categoryTv.setVisibility(View.GONE);
		} else if (!StringUtil.isEmpty(velvaRix.getCategoryName())) {
			holder.categoryTv.setVisibility(View.VISIBLE);
			holder.categoryTv.setText(velvaRix.getCategoryName());
			holder.categoryTv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					respClickCategory(velvaRix);
				}
			});
		} else {
			holder.categoryTv.setVisibility(View.GONE);
		}
	}

	private void respClickEdit(
			GetUserMiniBlogBean.VelvaRix pGetUserMiniBlogBean_Velvarix) {
		JumpHelper.toModifyMedia(context, pGetUserMiniBlogBean_Velvarix,
				REQCODE_LISTEN_LISTCHANG);
	}

	/**
	 * Wraps output[startIndex, endIndex) in a blue clickable span that remembers its tag index and
	 * whether it belongs to the original text.
	 */
	private void addTabUnderLine(final GetUserMiniBlogBean.VelvaRix item, final boolean isOriginal, final int tagIndex,
			int startIndex, int endIndex, Editable output) {
		UnderLineClickableSpan clickableSpan = new UnderLineClickableSpan() {
			@Override
			public void onClick(View widget) {
				respClickTag(item, tagIndex, isOriginal);
			}
		};
		clickableSpan.setStartIndex(startIndex);
		clickableSpan.setEndIndex(endIndex);
		SpanUtil.setClickableText(output, clickableSpan, startIndex,
				endIndex, Color.BLUE);
	}

	/**
	 * Hands the entry, the progress view, the Activity and this adapter to ThinkingHelper, which
	 * performs the delete.
	 */
	private void respClickDel(GetUserMiniBlogBean.VelvaRix item) {
		ThinkingHelper.delWeiMedia(item, mProgressBar, context, this);
	}

	private void respClickCategory(
			GetUserMiniBlogBean.VelvaRix pGetUserMiniBlogBean_Velvarix) {
		JumpHelper.toWeiMediaByCategory(context,
				pGetUserMiniBlogBean_Velvarix.CategoryID,
				pGetUserMiniBlogBean_Velvarix.CategoryName);
	}

	/**
	 * Chooses the original or own tag list by isOriginal. An index beyond that list's size is
	 * ignored, and the tag is passed as both arguments of toWeiMediaByTag.
	 */
	private void respClickTag(GetUserMiniBlogBean.VelvaRix velvaRix, int tagIndex, boolean isOriginal) {
		if (velvaRix != null) {
			ArrayList<String> tagList = velvaRix.getTagList();
			if (isOriginal)
				tagList = velvaRix.getOriginalTagList();
			if (tagIndex < CListUtil.getSize(tagList)) {
				String tag = tagList.get(tagIndex);
				JumpHelper.toWeiMediaByTag(context, tag, tag);
			}
		}
	}
}
