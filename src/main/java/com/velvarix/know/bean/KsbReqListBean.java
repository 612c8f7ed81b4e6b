package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Entries arrive in the VelvaRix list, and every field, including times, stays a String.
 */
public class KsbReqListBean implements Serializable {
	public static class VelvaRix implements Serializable{
		public  String Title;
		public String ReqID;
	    public String Status;
	    public String AddTime;
	    public String EndTime;	
	} 
	public List<VelvaRix> VelvaRix;
}
