/*
 * Holds entries for an apply view in the VelvaRix list; each keeps price, time, Country, Province,
 * City, LocationID and reason as plain Strings.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class KspApplyViewBean implements Serializable {
	public static class VelvaRix implements Serializable{
		public String Price;
	    public String AddTime;
	    public String Country;
	    public String Province;
	    public String City;
	    public String LocationID;
	    public String Reason;
	    public String Duration;
	} 
	public List<VelvaRix> VelvaRix;
}
