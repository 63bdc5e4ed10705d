// Stand-in for the TSL ASCII protocol library's IBarcodeReceivedDelegate, written for this
// project's callers; not the vendor's code.
package com.uk.tsl.rfid.asciiprotocol.responders;

public interface IBarcodeReceivedDelegate {
    void barcodeReceived(String barcode);
}
