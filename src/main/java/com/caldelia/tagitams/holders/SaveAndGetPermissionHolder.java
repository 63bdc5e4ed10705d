/*
 * Carries a list of permission strings and a transfer type string. Both fields are public, so they
 * can be read or set directly as well as through the accessors.
 */
package com.caldelia.tagitams.holders;

import java.util.List;

public class SaveAndGetPermissionHolder {
	public List<String> Permission ;
	public String TransferType;

	public List<String> getPermission() {
		return Permission;
	}

	public void setPermission(List<String> permission) {
		Permission = permission;
	}

	public String getTransferType() {
		return TransferType;
	}

	public void setTransferType(String transferType) {
		TransferType = transferType;
	}
}
