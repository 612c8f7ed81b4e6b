/*
 * Serializable response holder whose VelvaRix list carries entries with a single field, a request
 * ID string.
 */
package com.velvarix.know.home.bean;

import java.io.Serializable;
import java.util.List;

public class PushRedBean implements Serializable {

	public List<VelvaRix> VelvaRix;

	public static class VelvaRix implements Serializable{

		public String ReqID;
	}
}
