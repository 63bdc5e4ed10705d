/*
 * Pairs a list of AMSHolder assets with a list of room names. Both start as empty ArrayLists, so
 * the getters return non-null lists unless a setter is given null.
 */
package com.caldelia.tagitams.holders;

import java.util.ArrayList;
import java.util.List;

public class MasterResponseHolder {
	private List<AMSHolder> Assets = new ArrayList<>();
	private List<String> Rooms = new ArrayList<>();

	public List<AMSHolder> getAssets() {
		return Assets;
	}

	public void setAssets(List<AMSHolder> assets) {
		Assets = assets;
	}

	public List<String> getRooms() {
		return Rooms;
	}

	public void setRooms(List<String> rooms) {
		Rooms = rooms;
	}
}
