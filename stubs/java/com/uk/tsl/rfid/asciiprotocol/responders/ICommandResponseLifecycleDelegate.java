// Stand-in for the TSL ASCII protocol library's ICommandResponseLifecycleDelegate, written for
// this project's callers; not the vendor's code.
package com.uk.tsl.rfid.asciiprotocol.responders;

/**
 * Told when a response starts ("CS:" line) and when it ends ("OK:" or "ER:" line).
 */
public interface ICommandResponseLifecycleDelegate {
    void responseBegan();

    void responseEnded();
}
