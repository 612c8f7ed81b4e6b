/*
 * Response bean for the bank list: the list in VelvaRix, each entry an ID and Name, with getter
 * aliases.
 */
package com.velvarix.know.person.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取银行列表的返回值字段
 * 
 */
public class RespBankList implements Serializable {

	/**
	 * Stays null until filled, so getBankList can return null.
	 */
	public ArrayList<BankInfo> VelvaRix = null;

	public ArrayList<BankInfo> getBankList() {
		return VelvaRix;
	}

	/** 银行信息 */
	public static class BankInfo implements Serializable {
		public String ID;
		public String Name;

		public String getBankID() {
			return ID;
		}

		public String getBankName() {
			return Name;
		}

		/**
		 * Returns Name, so views that show items through toString display the bank name.
		 */
		@Override
		public String toString() {
			return this.Name;
		}
	}

}
