// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** How Readers looks for readers. Only BLUETOOTH has readers here (see Readers). */
public enum ENUM_TRANSPORT {
    SERVICE_SERIAL, BLUETOOTH
}
