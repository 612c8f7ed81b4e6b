/*
 * Wraps a VelvaRix list whose entries carry only a Result String, left unparsed here.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class KspIsExistBean implements Serializable {
	public static class VelvaRix implements Serializable{
		public String Result;
	} 
	public List<VelvaRix> VelvaRix;
}
