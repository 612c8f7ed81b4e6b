/*
 * Carries VelvaRix entries, each with ID, Year and Month kept as Strings plus Name, Desc and
 * CardUrl.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class KspHonorListBean implements Serializable {
	public static class VelvaRix implements Serializable{
		public String ID;
		public String Year;
	    public String Month;
	    public String Desc;
	    public String Name;
	    public String CardUrl;
	} 
	public List<VelvaRix> VelvaRix;
}
