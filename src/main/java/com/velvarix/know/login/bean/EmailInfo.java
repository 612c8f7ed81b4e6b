/*
 * Holds one contact entry read from JSON by Gson, each field mapped to the key named in its
 * annotation; fields start null and have only getters, so instances are filled by deserialization.
 */
package com.velvarix.know.login.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailInfo implements Serializable {

	@SerializedName("Email")
	private String email = null;

	@SerializedName("UserName")
	private String userName = null;

	@SerializedName("CompanyName")
	private String companyName = null;

	@SerializedName("DutyName")
	private String dutyName = null;

	@SerializedName("Avatar")
	private String avatarUrl = null;

	public String getEmail() {
		return email;
	}

	public String getUserName() {
		return userName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getDutyName() {
		return dutyName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

}
