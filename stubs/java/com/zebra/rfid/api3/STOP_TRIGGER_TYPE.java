// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** When an inventory ends; IMMEDIATE: when it is stopped. */
public enum STOP_TRIGGER_TYPE {
    STOP_TRIGGER_TYPE_IMMEDIATE
}
