// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** What the handheld trigger drives; RFID_MODE: the RFID reader, not a barcode beam. */
public enum ENUM_TRIGGER_MODE {
    RFID_MODE
}
