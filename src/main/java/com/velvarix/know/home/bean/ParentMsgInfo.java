/*
 * Holds a parent message's ID and content, set once in the constructor and then only read through
 * the two getters.
 */
package com.velvarix.know.home.bean;

import java.io.Serializable;

public class ParentMsgInfo implements Serializable{
	private String parentMsgID = null;
	private String parentMsgContent = null;

	public ParentMsgInfo(String parentMsgID, String parentMsgContent) {
		this.parentMsgID = parentMsgID;
		this.parentMsgContent = parentMsgContent;
	}

	public String getParentMsgID() {
		return parentMsgID;
	}

	public String getParentMsgContent() {
		return parentMsgContent;
	}
	
	
}
