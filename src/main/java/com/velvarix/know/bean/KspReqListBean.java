/*
 * Holds request entries in the VelvaRix list; ReqID, Status, the times and Competitors all stay
 * Strings, so callers convert numbers or dates themselves.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class KspReqListBean implements Serializable {
	public static class VelvaRix implements Serializable{
		public String ReqID;
	    public String Status;
	    public String AddTime;
	    public String Title;
	    public String EndTime;
	    public String Competitors;
	    public String ApplyTime;
		}
	public List<VelvaRix> VelvaRix;
}
