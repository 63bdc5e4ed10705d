// Stand-in for the TSL ASCII protocol library's ITransponderReceivedDelegate, written for this
// project's callers; not the vendor's code.
package com.uk.tsl.rfid.asciiprotocol.responders;

public interface ITransponderReceivedDelegate {
    /**
     * @param moreAvailable true when another transponder of the same response follows
     */
    void transponderReceived(TransponderData transponder, boolean moreAvailable);
}
