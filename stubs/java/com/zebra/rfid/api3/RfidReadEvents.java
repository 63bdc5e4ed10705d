// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/**
 * Says that tags were read. It carries no tag data (the callers switch that off with
 * setAttachTagDataWithReadEvent(false)); the tags are fetched with Actions.getReadTags.
 */
public class RfidReadEvents {
}
