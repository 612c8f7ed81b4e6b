/*
 * Reads a reply's VelvaRix list as a status. isSuccess parses the single entry's Result, and
 * getErrorMsg builds on it to give null on success or a message otherwise.
 */
package com.velvarix.know.bean;

import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

public class ErrorBean implements Serializable{
	public List<VelvaRix> VelvaRix;

	public static class VelvaRix implements Serializable{
		public String Result;
		public String Msg;
	}

	//是否是接口调用成功
	public boolean isSuccess()
	{
		boolean inValid=false;
		int size = CListUtil.getSize(VelvaRix);
		// Any size other than exactly one counts as failure, for example an empty list or two
		// entries.
		if(size==1){
			inValid = StringUtil.parseBoolean(VelvaRix.get(0).Result);
		}
		return inValid;
	}

	public String getErrorMsg()
	{
		String errorMsg=null;

		if(!isSuccess()){
			if (CListUtil.getSize(VelvaRix)==1){
				boolean result = StringUtil.parseBoolean(VelvaRix.get(0).Result);
				if (!result)
				{
					errorMsg= VelvaRix.get(0).Msg;
				}
			}
			// A failure without a usable Msg, such as an empty list, falls back to the fixed text.
			if (StringUtil.isEmpty(errorMsg))
			{
				errorMsg="获取数据失败";
			}
		}
		return errorMsg;
	}
}
