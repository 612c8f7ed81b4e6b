/*
 * Holds received invitation entries in the VelvaRix list, each with Content, UserName, Avatar,
 * FromUID, ReqID and AddTime, all Strings.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class KspReceivedInvitationBean implements Serializable {
	public static class VelvaRix implements Serializable{
		public String Content;
		public String UserName;
		public String Avatar;
		public String FromUID;
		public String ReqID;
		public String AddTime;
	} 
	public List<VelvaRix> VelvaRix;
}
