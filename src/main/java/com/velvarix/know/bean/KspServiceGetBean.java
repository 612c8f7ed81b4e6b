/*
 * Holds service profile entries in the VelvaRix list. Each entry keeps coded fields such as
 * LocationID, Function and Industry next to text fields such as FunctionName, IndustryName, About
 * and PersonalCase, plus location parts. Every value, WorkYear, IndustryYear and Sex included,
 * stays a String, so callers do any conversion.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class KspServiceGetBean implements Serializable {
	public static class VelvaRix implements Serializable{

		public String ServiceDesc;
		public String LocationID;
		public String FunctionKeyword;
	    public String Function;
	    public String UserName;
	    public String FunctionName;
	    public String Sex;
	    public String IndustryExperience;
	    public String About;
	    public String Industry;
	    public String Avatar;
	    public String CompanyName;
	    public String PublisherID;
	    public String WorkYear;
	    public String DutyName;
	    public String PersonalCase;
	    public String IndustryName;
	    public String IndustryYear;
        public String City;	
        public String Province;
        public String Country;
	} 
	public List<VelvaRix> VelvaRix;
}
