// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** Kind of an RfidStatusEvents. */
public enum STATUS_EVENT_TYPE {
    HANDHELD_TRIGGER_EVENT, BATTERY_EVENT
}
