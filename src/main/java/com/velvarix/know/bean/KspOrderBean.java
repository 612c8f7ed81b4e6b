/*
 * Holds order entries in the VelvaRix list; Duration, Price and DateTime all stay unparsed
 * Strings.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class KspOrderBean implements Serializable {
	public static class VelvaRix implements Serializable{
		public String Duration;
		public String Price;;
	    public String DateTime;
	} 
	public List<VelvaRix> VelvaRix;
}
