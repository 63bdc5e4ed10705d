// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** Result codes carried by OperationFailureException. */
public enum RFIDResults {
    RFID_READER_REGION_NOT_CONFIGURED, RFID_ACCESS_TAG_WRITE_FAILED
}
