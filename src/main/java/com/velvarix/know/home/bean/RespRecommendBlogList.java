/*
 * Response holder for the recommended blog list; the fragment parses JSON into it and reads the
 * items through getRecommendBlogList.
 */
package com.velvarix.know.home.bean;

import java.io.Serializable;
import java.util.List;

public class RespRecommendBlogList implements Serializable {
	public List<RecommendBlogItem> VelvaRix;

	/**
	 * Returns the list field itself, not a copy.
	 */
	public List<RecommendBlogItem> getRecommendBlogList() {
		return VelvaRix;
	}

	// 精英博客列表
	public static class RecommendBlogItem {
		public String BlogID;
		public String Title;
		public String UserName;
		public String UID;
		public String AddTime;
		public String Summary;
		public String Image;

	}

}
