// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** A reader found by Readers: its Bluetooth name and address, and the RFIDReader that drives it. */
public class ReaderDevice {
    private final String name;
    private final String address;
    private final RFIDReader reader = new RFIDReader();

    ReaderDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public RFIDReader getRFIDReader() {
        return reader;
    }
}
