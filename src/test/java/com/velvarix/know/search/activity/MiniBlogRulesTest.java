/*
 * Checks, under Robolectric, that the mini-blog publish screen refuses to send without content and
 * then without a category, and that no row reaches the server. Content is checked before the
 * category.
 */
package com.velvarix.know.search.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** What the publish screen checks before it sends a mini-blog. */
@RunWith(AppTestRunner.class)
public class MiniBlogRulesTest {
	@Test
	public void contentAndCategoryAreRequired() {
		Ui.login("10001");
		// The row count before the taps; equal after them means neither tap sent a mini-blog.
		int before = server.Store.rows("miniblog").size();
		WeiMediaDetailActivity edit = Robolectric.buildActivity(WeiMediaDetailActivity.class).setup().get();
		Ui.tap(edit, "发布");
		Ui.waitForToast("请输入见解内容");
		((EditText) edit.findViewById(R.id.weimedia_detail_content)).setText("没有分类的见解");
		Ui.tap(edit, "发布");
		Ui.waitForToast("请选择分类");
		assertEquals(before, server.Store.rows("miniblog").size());
	}
}
