/*
 * Serializable holder for a list of VelvaRix entries, whose message, content, request title,
 * score, avatar, target user and modify-flag fields are all Strings.
 */
package com.velvarix.know.person.require.bean;

import java.io.Serializable;
import java.util.List;

public class CreditGetBean implements Serializable{
	public List<VelvaRix> VelvaRix;
	
	public static class VelvaRix implements  Serializable{
		public String Msg;
		public String Content;
		public String ReqTitle;
		public String Score;
		public String Avatar;
		public String ToUID;
		public String ToUserName;
		public String IsAllowModify;
	}
	
}
