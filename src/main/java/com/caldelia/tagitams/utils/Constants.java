/*
 * Fixed endpoints and URL builders that join a base URL with catalog or user-service paths, plus
 * the JSON and catalog field names read from those responses.
 */
package com.caldelia.tagitams.utils;

public class Constants {

	private static final String BASE_URL = "http://192.168.1.225:8034/";

	public static final String URL_VALIDATE = "http://assets-host.example"
			+ "/AndroidTestWebApp1/Service1.svc/ValidateUserClientUID?username=";


	public static String checkConnection(String url) {
		return url
				+ "/AndroidCatalog.svc/ValidateConnection";
	}

	/**
	 * The url and sampleNo arguments are concatenated as given, with no encoding, and
	 * checkPermission treats username the same way.
	 */
	public static String getCatalogData(String url, String sampleNo) {
		return url + "/AndroidCatalog.svc/GetItemDetails"
				+ "?sampleNo=" + sampleNo;
	}

	public static String checkPermission(String username) {
		return "http://assets-host.example/AndroidTestWebApp1/Service1.svc/GetPermission" + "?username="
				+ username;
	}

	public static String updateProfileUrl() {
		return "http://assets-host.example/AndroidTestWebApp1/Service1.svc/EditUserDetails";
	}

	public class JSONKeys {

		public static final String STATUS = "Status";
		public static final String MESSAGE = "Message";
		public static final String SUCCESS = "success";
		public static final String PERMISSIONS = "permissions";

	}

	public class Catalog {

		public static final String ITEM_CODE = "Item_Code";
		public static final String ITEM_DESCRIPTION = "Item_Description";
		public static final String QUANTITY = "Qty";
		public static final String LOCATION = "Location";
		public static final String SAMPLE_NUMBER = "Sample_No";
		public static final String ITEM_DETAILS = "ItemDetails";
	}

	/**
	 * Commons.getImageStoragePath reads this as the folder, under the external files directory,
	 * that holds the Images folder.
	 */
	public static final String FOLDER_NAME = "Tagit AMS";
	public static final String CONTENT_TYPE = "application/json";

}
