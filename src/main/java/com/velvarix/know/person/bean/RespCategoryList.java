/*
 * Response bean for the service category list: VelvaRix holds the entries, each an ID and Name,
 * with getter aliases.
 */
package com.velvarix.know.person.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取服务的分类列表的返回值字段
 * 
 */
public class RespCategoryList implements Serializable {

	public ArrayList<CategoryInfo> VelvaRix = null;

	public ArrayList<CategoryInfo> getCategoryList() {
		return VelvaRix;
	}

	/** 服务种类信息 */
	public static class CategoryInfo implements Serializable {
		public String ID;
		public String Name;

		/**
		 * The empty constructor leaves ID and Name null for later filling.
		 */
		public CategoryInfo() {
		}

		/**
		 * Builds an entry directly from a known id and name.
		 */
		public CategoryInfo(String id, String name) {
			this.ID = id;
			this.Name = name;
		}

		public String getCategoryID() {
			return ID;
		}

		public String getCategoryName() {
			return Name;
		}

		/**
		 * Returns Name, so views that show items through toString display the category name.
		 */
		@Override
		public String toString() {
			return this.Name;
		}
	}

}
