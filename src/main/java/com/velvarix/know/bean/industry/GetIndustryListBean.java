/*
 * Holds industry entries in the VelvaRix list, each a Name and ID pair kept as Strings.
 */
package com.velvarix.know.bean.industry;

import java.io.Serializable;
import java.util.List;

public class GetIndustryListBean implements Serializable{
	public static class VelvaRix implements Serializable{
		public String Name;
		public String ID;
	}
	public List<VelvaRix> VelvaRix;
}
