// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** The handheld trigger went down or up. */
public enum HANDHELD_TRIGGER_EVENT_TYPE {
    HANDHELD_TRIGGER_PRESSED, HANDHELD_TRIGGER_RELEASED
}
