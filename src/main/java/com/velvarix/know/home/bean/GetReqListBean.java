/*
 * Serializable holder for a response whose public VelvaRix list carries request entries; each
 * entry keeps every value as a String, including price, location, IDs and publisher details.
 */
package com.velvarix.know.home.bean;

import java.io.Serializable;
import java.util.List;

public class GetReqListBean implements Serializable {

	public List<VelvaRix> VelvaRix;

	public static class VelvaRix implements Serializable{

		public String ReqCountry;
		public String Competitors;
		public String ReqProvince;
		public String PublisherDuty;
		public String ReqID;
		public String PublisherName;
		public String ReqCity;
		public String Desc;
		public String PublisherCompany;
		public String Price;
		public String LocationID;
		public String Publisher;
		public String PublisherID;
		public String Title;
		public String PublisherAvatar;

	}
}
