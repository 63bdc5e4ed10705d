// Stand-in for the TSL ASCII protocol library's ChargeState, written for this project's callers;
// not the vendor's code.
package com.uk.tsl.rfid.asciiprotocol.enumerations;

/**
 * Battery charge state as reported in a "CH:" line.
 */
public enum ChargeState {
    OFF, CHARGING, COMPLETE;

    /**
     * The state named by the text (case ignored), or null for any other text.
     */
    public static ChargeState Parse(String value) {
        for (ChargeState state : values()) {
            if (state.name().equalsIgnoreCase(value)) {
                return state;
            }
        }
        return null;
    }
}
