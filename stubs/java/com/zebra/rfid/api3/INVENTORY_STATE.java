// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** Gen2 inventoried flag state that an inventory targets. */
public enum INVENTORY_STATE {
    INVENTORY_STATE_A
}
