/*
 * Holds a permission response: a message, a status flag, a list of permission strings, and the
 * strings location_nos, building_nos, user_nos and asset_nos.
 */
package com.caldelia.tagitams.holders;

import java.util.List;

public class PermissionHolder {
	private String Message;
	/**
	 * Status is a primitive boolean, so isStatus returns false until setStatus(true) runs.
	 */
	private boolean Status;
	/**
	 * permissions has package access rather than private, so classes in this package can read or
	 * replace it without going through the accessors.
	 */
	List<String> permissions;
	private String location_nos;
	private String building_nos;
	private String user_nos;
	private String asset_nos;
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public boolean isStatus() {
		return Status;
	}
	public void setStatus(boolean status) {
		Status = status;
	}
	public List<String> getPermissions() {
		return permissions;
	}
	public void setPermissions(List<String> permissions) {
		this.permissions = permissions;
	}

	public String getLocation_nos() {
		return location_nos;
	}

	public void setLocation_nos(String location_nos) {
		this.location_nos = location_nos;
	}

	public String getBuilding_nos() {
		return building_nos;
	}

	public void setBuilding_nos(String building_nos) {
		this.building_nos = building_nos;
	}

	public String getUser_nos() {
		return user_nos;
	}

	public void setUser_nos(String user_nos) {
		this.user_nos = user_nos;
	}

	public String getAsset_nos() {
		return asset_nos;
	}

	public void setAsset_nos(String asset_nos) {
		this.asset_nos = asset_nos;
	}
}
