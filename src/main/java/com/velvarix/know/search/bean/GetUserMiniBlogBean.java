/*
 * Holds a user's list of mini-blog entries, each with its own fields and the fields of the
 * reposted item (the Original* fields) as public strings. The two HTML getters build markup lazily
 * through WeiMediaHelper.parseWeiMedia and cache it. As a side effect they fill the matching tag
 * lists, so each tag-list getter returns null until its HTML getter has run.
 */
package com.velvarix.know.search.bean;

import com.velvarix.know.search.uitl.WeiMediaHelper;
import com.velvarix.know.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetUserMiniBlogBean implements Serializable {
	public List<VelvaRix> VelvaRix;

	public static class VelvaRix implements Serializable {

		public String MiniBlogID;
		public String Content;
		public String Avatar;
		public String AddTime;
		public String CategoryID;
		public String CategoryName;
		public String CategoryParentID;
		public String CategoryParentName;

		public String OriginalID;
		public String OriginalUID;

		public String OriginalUserName;
		public String OriginalAvatar;

		public String OriginalContent;
		public String OriginalAddTime;

		public String ImgUrl;
		public String OriginalImgUrl;
		public String UID;
		public String UserName;

		private String htmlContent;
		private String htmlOriginalContent;

		private ArrayList<String> originalTagList;
		private ArrayList<String> tagList;

		/**
		 * These markers match the literals that WeiMediaHelper.parseWeiMedia wraps around each
		 * #...# span; the _TAG forms are the bare element names.
		 */
		public final static String	FLAG_START		= "<g>";
		public final static String	FLAG_END		= "<gf>";
		public final static String	FLAG_START_TAG	= "g";
		public final static String	FLAG_END_TAG	= "gf";

		public String getHtmlContent() {

			if (htmlContent == null) {
				// The value is computed once and cached. parseWeiMedia returns null only for empty
				// Content, and in that case the fallback below fills the value.
				WeiMediaHelper.HtmlMediaInfo htmlMediaInfo = WeiMediaHelper.parseWeiMedia(Content);
				if (htmlMediaInfo != null) {
					htmlContent = htmlMediaInfo.getHtmlContent();
					// The tag list stays null when the text has no closing '#' pair.
					tagList = htmlMediaInfo.getTagList();

				}

				if (htmlContent == null) {
					htmlContent = StringUtil.f(Content);
				}
			}
			return htmlContent;

		}

		public String getHtmlOriginalContent() {

			if (htmlOriginalContent == null) {
				WeiMediaHelper.HtmlMediaInfo htmlMediaInfo = WeiMediaHelper.parseWeiMedia(OriginalContent);
				if (htmlMediaInfo != null) {
					htmlOriginalContent = htmlMediaInfo.getHtmlContent();
					originalTagList = htmlMediaInfo.getTagList();
				}

				// This is the same fallback as for Content, used here when OriginalContent is
				// empty.
				if (htmlOriginalContent == null) {
					htmlOriginalContent = StringUtil.f(OriginalContent);
				}
			}
			return htmlOriginalContent;

		}

		public ArrayList<String> getTagList() {
			return tagList;
		}

		public ArrayList<String> getOriginalTagList() {
			return originalTagList;
		}

		public String getCategoryID() {
			return CategoryID;
		}

		public String getCategoryName() {
			return CategoryName;
		}

	}
}
