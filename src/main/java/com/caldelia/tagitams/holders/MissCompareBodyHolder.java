/*
 * Carries a comparison request body: one location, a list of item codes, a user name and a stock
 * date, each with plain accessors.
 */
package com.caldelia.tagitams.holders;

import java.util.List;

public class MissCompareBodyHolder {
	private String Location;
	private List<String> ItemCode;
	private String UserName;
	/**
	 * StockDate is a plain String, so its format is whatever the caller supplies.
	 */
	private String StockDate;

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public List<String> getItemCode() {
		return ItemCode;
	}

	public void setItemCode(List<String> itemCode) {
		ItemCode = itemCode;
	}

	public String getStockDate() {
		return StockDate;
	}

	public void setStockDate(String stockDate) {
		StockDate = stockDate;
	}
}
