// Stand-in for the TSL ASCII protocol library's TransponderData, written for this project's
// callers; not the vendor's code.
package com.uk.tsl.rfid.asciiprotocol.responders;

/**
 * One transponder reported by an inventory.
 */
public class TransponderData {
    private final String epc;

    public TransponderData(String epc) {
        this.epc = epc;
    }

    /**
     * The EPC as hex digits, as the reader sent it in the "EP:" line.
     */
    public String getEpc() {
        return epc;
    }
}
