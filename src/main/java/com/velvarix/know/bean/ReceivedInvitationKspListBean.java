/*
 * Holds received invitation entries in the VelvaRix list with the same six String fields as
 * KspReceivedInvitationBean, in another order.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class ReceivedInvitationKspListBean implements Serializable{
	public static class VelvaRix implements Serializable{
		public String ReqID;
	    public String FromUID;
	    public String UserName;
	    public String Avatar;
	    public String AddTime;
	    public String Content;
	}
	public List<VelvaRix> VelvaRix;
}
