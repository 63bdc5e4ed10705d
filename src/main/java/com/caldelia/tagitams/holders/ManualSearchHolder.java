/*
 * Groups the inputs of a manual search as five strings: a search id and value plus category,
 * subcategory and custodian id filters. The accessors only read and assign, so an unset filter
 * stays null.
 */
package com.caldelia.tagitams.holders;

public class ManualSearchHolder {
	private String SearchId, SearchValue, Category, SubCategory, CustodianId;

	public String getSearchId() {
		return SearchId;
	}

	public void setSearchId(String searchId) {
		SearchId = searchId;
	}

	public String getSearchValue() {
		return SearchValue;
	}

	public void setSearchValue(String searchValue) {
		SearchValue = searchValue;
	}

	public String getCategory() {
		return Category;
	}

	public void setCategory(String category) {
		Category = category;
	}

	public String getSubCategory() {
		return SubCategory;
	}

	public void setSubCategory(String subCategory) {
		SubCategory = subCategory;
	}

	public String getCustodianId() {
		return CustodianId;
	}

	public void setCustodianId(String custodianId) {
		CustodianId = custodianId;
	}
}
