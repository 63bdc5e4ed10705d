// Stand-in for the TSL ASCII protocol library's AlertCommand, written for this project's
// callers; not the vendor's code.
package com.uk.tsl.rfid.asciiprotocol.commands;

import com.uk.tsl.rfid.asciiprotocol.responders.AsciiSelfResponderCommandBase;

/**
 * ".al": makes the reader sound its alert.
 */
public class AlertCommand extends AsciiSelfResponderCommandBase {
    public AlertCommand() {
        super(".al");
    }
}
