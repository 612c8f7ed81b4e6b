/*
 * Wraps a JSON response whose array under the annotated key is deserialized into a list of
 * EmailInfo entries.
 */
package com.velvarix.know.login.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RespEmailList implements Serializable {

	@SerializedName("VelvaRix")
	private ArrayList<EmailInfo> emailList = null;

	public ArrayList<EmailInfo> getEmailList() {
		return emailList;
	}

}
