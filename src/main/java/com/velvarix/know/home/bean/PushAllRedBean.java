/*
 * Serializable response holder whose VelvaRix list carries entries of seven String fields: Ksp,
 * Ksb, their credit values, Credit, All and Invite.
 */
package com.velvarix.know.home.bean;

import java.io.Serializable;
import java.util.List;

public class PushAllRedBean implements Serializable {

	public List<VelvaRix> VelvaRix;

	public static class VelvaRix implements Serializable{

		public String KspCredit;
		public String Ksb;
		public String Ksp;
		public String All;
		public String KsbCredit;
		public String Credit;
		public String Invite;
	}
}
