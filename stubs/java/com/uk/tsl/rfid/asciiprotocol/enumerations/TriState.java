// Stand-in for the TSL ASCII protocol library's TriState, written for this project's callers;
// not the vendor's code.
package com.uk.tsl.rfid.asciiprotocol.enumerations;

/**
 * A command option that is switched on, switched off or left to the reader.
 */
public enum TriState {
    NOT_SPECIFIED, YES, NO
}
