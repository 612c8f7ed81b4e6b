/*
 * Holds a parsed order-list response: a list of orders, each with buyer and expert fields, an
 * order ID, a status and a title. The activity builds it with App.getBeanFromJson, and the getters
 * pick the buyer or the expert side by a flag.
 */
package com.velvarix.know.professor.model;

import java.io.Serializable;
import java.util.List;

public class ProfessorInfoList implements Serializable {
	public List<VelvaRix> VelvaRix;

	public static class VelvaRix implements Serializable {
		public String BuyerAvatar;
		public String BuyerID;
		public String BuyerName;
		public String ExpertAvatar;
		public String ExpertID;
		public String ExpertName;
		/**
		 * Sent as OrderID both to delete an order and to open its details.
		 */
		public String OrderID;
		public String Status;
		public String Title;

		/**
		 * 获取用户ID
		 * 
		 * @param isBuy
		 *            是否为购买者
		 * @return
		 */
		public String getUserID(boolean isBuy) {
			return isBuy ? BuyerID : ExpertID;
		}

		/**
		 * 获取用户名
		 * 
		 * @param isBuy
		 *            是否为购买者
		 * @return
		 */
		public String getUserName(boolean isBuy) {
			return isBuy ? BuyerName : ExpertName;
		}

		/**
		 * 获取用户头像的URL
		 * 
		 * @param isBuy
		 * @return
		 */
		public String getUserIconUrl(boolean isBuy) {
			return isBuy ? BuyerAvatar : ExpertAvatar;
		}
	}
}
