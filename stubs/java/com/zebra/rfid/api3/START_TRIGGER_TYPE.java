// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** When an inventory starts; IMMEDIATE: as soon as it is performed. */
public enum START_TRIGGER_TYPE {
    START_TRIGGER_TYPE_IMMEDIATE
}
