/*
 * Pairs a location string and an id with an int status that defaults to 0. Loc and ID have package
 * access and are set by the two-argument constructor or by the setters.
 */
package com.caldelia.tagitams.holders;

public class StockHolderProcess {
	String Loc,ID;
	int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public StockHolderProcess(){

	}

	public StockHolderProcess(String Loc, String ID){
		this.Loc =Loc;
		this.ID = ID;
	}
	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getLoc() {
		return Loc;
	}

	public void setLoc(String loc) {
		Loc = loc;
	}
}
