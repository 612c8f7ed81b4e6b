/*
 * Generic reply with Result and Msg Strings per VelvaRix entry; only the inner class is
 * Serializable.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class ResultBean  {
	public static class VelvaRix implements Serializable{
		public String Result;
		public String Msg;
	} 
	public List<VelvaRix> VelvaRix;
}
