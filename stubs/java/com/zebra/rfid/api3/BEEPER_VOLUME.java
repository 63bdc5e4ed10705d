// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** Loudness of the reader's beeper. */
public enum BEEPER_VOLUME {
    HIGH_BEEP, QUIET_BEEP
}
