/*
 * Holds an apply request in the VelvaRix list; every field, Price and Duration included, stays a
 * String.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class KspApplyBean implements Serializable {
	public static class VelvaRix implements Serializable{
		public String ReqID;
		public String UID;
		public String Price;;
	    public String Duration;
	    public String LocationID;
	    public String Reason;
	} 
	public List<VelvaRix> VelvaRix;
}
