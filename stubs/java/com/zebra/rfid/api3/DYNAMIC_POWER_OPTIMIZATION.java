// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** Dynamic power optimisation on or off. */
public enum DYNAMIC_POWER_OPTIMIZATION {
    ENABLE, DISABLE
}
