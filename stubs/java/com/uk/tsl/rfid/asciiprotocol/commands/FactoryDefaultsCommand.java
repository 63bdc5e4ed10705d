// Stand-in for the TSL ASCII protocol library's FactoryDefaultsCommand, written for this
// project's callers; not the vendor's code.
package com.uk.tsl.rfid.asciiprotocol.commands;

import com.uk.tsl.rfid.asciiprotocol.responders.AsciiSelfResponderCommandBase;

/**
 * ".fd": returns the reader to its default settings.
 */
public class FactoryDefaultsCommand extends AsciiSelfResponderCommandBase {
    public FactoryDefaultsCommand() {
        super(".fd");
    }
}
