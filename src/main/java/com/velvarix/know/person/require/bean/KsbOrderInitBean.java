/*
 * Serializable wrapper for a VelvaRix list whose entries each hold a date, a duration and a price,
 * all kept as Strings.
 */
package com.velvarix.know.person.require.bean;

import java.io.Serializable;
import java.util.List;

public class KsbOrderInitBean implements Serializable {
	public List<VelvaRix> VelvaRix;
	public static class VelvaRix implements  Serializable{
		public String Date;
		public String Duration;
		public String Price;
	}
}
