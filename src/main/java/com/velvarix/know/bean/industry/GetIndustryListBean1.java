/*
 * Same shape as GetIndustryListBean: VelvaRix entries carrying Name and ID as Strings, declared as
 * a separate class.
 */
package com.velvarix.know.bean.industry;

import java.io.Serializable;
import java.util.List;

public class GetIndustryListBean1 implements Serializable{
	public static class VelvaRix implements Serializable{
		public String Name ;
		public String ID ;
	}
	public List<VelvaRix> VelvaRix;
}
