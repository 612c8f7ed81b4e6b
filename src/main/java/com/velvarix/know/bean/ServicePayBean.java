/*
 * Holds a payment reply in the VelvaRix list, with Msg, Result, ApcID and ReqID all Strings.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class ServicePayBean implements Serializable{

	public static class VelvaRix implements Serializable{
		public String Msg;
		public String Result;
		public String ApcID;
		public String ReqID;
	} 
	public List<VelvaRix> VelvaRix;
}
