/*
 * Response bean whose outcome is read from the first element of VelvaRix only.
 */
package com.velvarix.know.person.bean;

import com.velvarix.know.utils.CListUtil;

import java.io.Serializable;
import java.util.ArrayList;

/** 一些结果为成功或不成功的返回值bean */
public class RespBase implements Serializable {

	public ArrayList<BaseInfo> VelvaRix;

	/**
	 * When CListUtil.getSize reports zero this gives false; later elements are ignored.
	 */
	public boolean isSuccess() {
		return CListUtil.getSize(VelvaRix) > 0 ? VelvaRix.get(0).Result : false;
	}

	/**
	 * Gives null in the same empty case.
	 */
	public String getMsg() {
		return CListUtil.getSize(VelvaRix) > 0 ? VelvaRix.get(0).Msg : null;
	}

	public static class BaseInfo implements Serializable {
		public boolean Result;
		public String Msg;
	}
}
