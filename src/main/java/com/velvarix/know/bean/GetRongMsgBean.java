/*
 * Holds a list of RongMsgInfo mapped from the reply's VelvaRix key. getSendMsgInfo picks out the
 * entry when the list holds exactly one.
 */
package com.velvarix.know.bean;

import com.velvarix.know.liveroom.bean.RongMsgInfo;
import com.velvarix.know.utils.CListUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetRongMsgBean
{
	/**
	 * Maps the reply's VelvaRix key onto msgList.
	 */
	@SerializedName("VelvaRix")
	private List<RongMsgInfo> msgList = null;
	
	public List<RongMsgInfo> getMsgList()
	{
		return msgList;
	}
	public RongMsgInfo getSendMsgInfo(){
		// Returns null unless getSize reports exactly one entry.
		if(CListUtil.getSize(msgList)==1){
			return msgList.get(0);
		}
		return null;
	}
}
