// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** Thrown when a call is not valid for the reader in its present state. */
public class InvalidUsageException extends Exception {
    public InvalidUsageException(String message) {
        super(message);
    }
}
