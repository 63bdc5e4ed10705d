// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** Thrown when the reader or a tag fails an operation; carries a result code and the reader's message. */
public class OperationFailureException extends Exception {
    private final RFIDResults results;
    private final String vendorMessage;

    public OperationFailureException(RFIDResults results, String vendorMessage) {
        super(results + ": " + vendorMessage);
        this.results = results;
        this.vendorMessage = vendorMessage;
    }

    public RFIDResults getResults() {
        return results;
    }

    /** The result code's name, e.g. "RFID_ACCESS_TAG_WRITE_FAILED". */
    public String getStatusDescription() {
        return results.name();
    }

    public String getVendorMessage() {
        return vendorMessage;
    }
}
