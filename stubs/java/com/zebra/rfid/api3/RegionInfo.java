// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** A regulatory region; the callers only hold a reference to one (never filled in). */
public class RegionInfo {
}
