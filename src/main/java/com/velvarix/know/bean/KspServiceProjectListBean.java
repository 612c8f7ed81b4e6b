/*
 * Holds service project entries in the VelvaRix list. Each entry mixes the publisher's details,
 * such as UserName, UserAvatar, UserCompany and UserDuty, with project data such as Title, Price
 * and Duration. IsOnline and every other flag or number remain Strings.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class KspServiceProjectListBean implements Serializable {
	public static class VelvaRix implements Serializable{
		public String UserCompany;
		public String FunctionID;
		public String UserDuty;
	    public String Title;
	    public String IsOnline;
	    public String UserAvatar;
        public String IndustryID;
	    public String Duration;
	    public String Price;
        public String UserName;
        public String ProjectID;
	    public String Desc;
	    public String Function;
	    public String ServiceType;
	    public String UID;
	    public String City;
	    public String Province;
        public String Country;
	} 
	public List<VelvaRix> VelvaRix;
}
