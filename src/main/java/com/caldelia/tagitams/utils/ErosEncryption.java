/*
 * The constructor fills three private lookup tables, one per grouping level, each mapping a
 * numeric code string to a short letter code.
 */
package com.caldelia.tagitams.utils;

import java.util.HashMap;

public class ErosEncryption {

	/**
	 * Keys here are one digit long; the other two tables use three-digit keys.
	 */
	private HashMap<String, String> groupCode = new HashMap<String, String>();
	private HashMap<String, String> subGroupCode = new HashMap<String, String>();
	private HashMap<String, String> subSubGroupCode = new HashMap<String, String>();

	public ErosEncryption() {

		groupCode.clear();
		groupCode.put("0", "EE");

		subGroupCode.clear();
		subGroupCode.put("000", "ACC");
		subGroupCode.put("001", "EQP");
		subGroupCode.put("002", "OFE");
		subGroupCode.put("003", "PC");
		subGroupCode.put("004", "SCE");
		subGroupCode.put("005", "SHR");

		subSubGroupCode.clear();

		subSubGroupCode.put("000", "EQP");

	}

}
