/*
 * Publishes a new insight or edits an existing one. handleIntent picks the mode from the
 * serialized extra, and initUI fills the title, text and category. Tapping the category opens a
 * chooser, and its result replaces the category. doCommit checks the input and posts to
 * Web.PublishWeiMedia; on success it returns RESULT_OK with the change type and finishes.
 * Otherwise it shows the server message or a default and hides the progress bar.
 */
package com.velvarix.know.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.person.bean.RespBase;
import com.velvarix.know.person.bean.RespCategoryList;
import com.velvarix.know.person.helper.UserHelper;
import com.velvarix.know.search.bean.GetUserMiniBlogBean;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.JumpHelper;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.ViewHelper;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quaronix.gbb.BaseActivity;

import java.util.HashMap;

/**
 * 发布或修改见解（微媒体）：带 WEI_MEDIA 时为修改，否则为新发布；
 * 成功后以 CHANGED_TYPE（1 发布，2 修改）返回给列表页
 */
public class WeiMediaDetailActivity extends BaseActivity {

	/**
	 * Extra holding a serialized VelvaRix; when present, the screen edits that entry.
	 */
	public static final String KEY_WEI_MEDIA = "WEI_MEDIA";

	/**
	 * Result extra the caller reads to learn whether an entry was added or modified.
	 */
	public static final String KEY_CHANGED_TYPE = "CHANGED_TYPE";

	public static final int CHANGED_TYPE_ADD = 1;

	public static final int CHANGED_TYPE_MODIFY = 2;

	/**
	 * Matched in onActivityResult to recognise the category chooser's result.
	 */
	private static final int REQCODE_CHOOSE_CATEGORY = 2325;

	@ViewInject(R.id.weimedia_detail_titlebar)
	private TitleBar titleBar = null;

	@ViewInject(R.id.weimedia_detail_content)
	private EditText contentEt = null;

	@ViewInject(R.id.weimedia_detail_category)
	private TextView categoryTv = null;

	@ViewInject(R.id.progressbar)
	private ProgressBar progressBar = null;

	/** 正在编辑的见解，新发布时为空白的一条 */
	private GetUserMiniBlogBean.VelvaRix media = null;

	/**
	 * Chooses the title, the MiniBlogID sent and the result type.
	 */
	private boolean isModify = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weimedia_detail);
		ViewUtils.inject(this);
		// handleIntent must run first, because initUI reads media and isModify.
		handleIntent();
		initUI();
	}

	private void handleIntent() {
		Object obj = getIntent().getSerializableExtra(KEY_WEI_MEDIA);
		// instanceof is false for a missing extra, so no extra means a blank new entry.
		if (obj instanceof GetUserMiniBlogBean.VelvaRix) {
			media = (GetUserMiniBlogBean.VelvaRix) obj;
			isModify = true;
		} else {
			media = new GetUserMiniBlogBean.VelvaRix();
		}
	}

	private void initUI() {
		titleBar.setTittleText(isModify ? "修改见解" : "发布见解");
		titleBar.setOnTxtBtnClickListener(new TitleBar.OnTxtBtnClickListener() {
			@Override
			public void onTxtBtnClick(View v) {
				doCommit();
			}
		});
		contentEt.setText(StringUtil.f(media.Content));
		showCategory();
	}

	private void showCategory() {
		// A category is shown only when both its ID and its name are set; otherwise a prompt is
		// shown.
		if (StringUtil.isNotEmpty(media.CategoryID) && StringUtil.isNotEmpty(media.CategoryName)) {
			categoryTv.setText(media.CategoryName);
		} else {
			categoryTv.setText("请选择分类");
		}
	}

	@OnClick({ R.id.weimedia_detail_category })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weimedia_detail_category:
			JumpHelper.toChooseCategory(this, media, REQCODE_CHOOSE_CATEGORY);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser or missing data leaves the current category unchanged.
		if (requestCode == REQCODE_CHOOSE_CATEGORY && resultCode == RESULT_OK && data != null) {
			Object obj = data.getSerializableExtra(CategoryListActivity.KEY_SELECT_SUBCATEGORYINFO);
			if (obj instanceof RespCategoryList.CategoryInfo) {
				RespCategoryList.CategoryInfo info = (RespCategoryList.CategoryInfo) obj;
				media.CategoryID = info.getCategoryID();
				media.CategoryName = info.getCategoryName();
				// 只返回了子分类，原来的父分类不一定还对应
				media.CategoryParentID = null;
				media.CategoryParentName = null;
				showCategory();
			}
		}
	}

	/**
	 * 发布（或修改）见解
	 */
	private void doCommit() {
		final String content = StringUtil.getText(contentEt);
		// Content is checked before category, so only the first missing item is reported.
		if (StringUtil.isEmpty(content)) {
			ViewHelper.showToast("请输入见解内容");
		} else if (StringUtil.isEmpty(media.CategoryID)) {
			ViewHelper.showToast("请选择分类");
		} else {
			progressBar.setVisibility(View.VISIBLE);

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("UID", UserHelper.getUserID(this));
			// New posts send "0"; edits send the entry's existing ID.
			params.put("MiniBlogID", isModify ? media.MiniBlogID : "0");
			params.put("Content", content);
			params.put("CategoryID", media.CategoryID);

			App.request(Web.PublishWeiMedia, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					// If the body cannot be parsed, resp is null and the code falls through to the
					// failure toast.
					RespBase resp = (RespBase) App.getBeanFromJson(RespBase.class, info);
					String msg = null;
					if (resp != null) {
						msg = resp.getMsg();
						if (resp.isSuccess()) {
							if (StringUtil.isEmpty(msg)) {
								msg = isModify ? "修改成功" : "发布成功";
							}
							ViewHelper.showToast(msg);
							Intent data = new Intent();
							data.putExtra(KEY_CHANGED_TYPE, isModify ? CHANGED_TYPE_MODIFY : CHANGED_TYPE_ADD);
							setResult(RESULT_OK, data);
							stopLoad();
							JumpHelper.finish(WeiMediaDetailActivity.this);
							return;
						}
					}
					// Uses the server's message when there is one, otherwise the default text.
					ViewHelper.showToast(StringUtil.isEmpty(msg) ? "发布失败" : msg);
					stopLoad();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ViewHelper.showToast("发布失败");
					stopLoad();
				}

				private void stopLoad() {
					progressBar.setVisibility(View.GONE);
				}
			});
		}
	}

}
