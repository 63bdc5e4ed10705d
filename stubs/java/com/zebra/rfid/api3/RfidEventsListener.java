// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** Receives a reader's events, on the thread whose call caused them (see RFIDReader). */
public interface RfidEventsListener {
    void eventReadNotify(RfidReadEvents e);

    void eventStatusNotify(RfidStatusEvents e);
}
