// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** Gen2 inventory session. */
public enum SESSION {
    SESSION_S1
}
