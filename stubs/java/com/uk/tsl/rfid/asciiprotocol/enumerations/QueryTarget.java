// Stand-in for the TSL ASCII protocol library's QueryTarget, written for this project's callers;
// not the vendor's code.
package com.uk.tsl.rfid.asciiprotocol.enumerations;

/**
 * The inventoried flag state (A or B) an inventory looks for.
 */
public enum QueryTarget {
    TARGET_A, TARGET_B
}
