/*
 * Holds the login reply in the VelvaRix list, with UID, Token, Msg, Code and Result all kept as
 * Strings.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class LoginBean implements Serializable {
	public static class VelvaRix implements Serializable{
		public String UID;
		public String Token;
		public String Msg;
		public String Result; //true or false
		public String Code;
	} 
	public List<VelvaRix> VelvaRix;
}
