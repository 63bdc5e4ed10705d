// Stand-in for the TSL ASCII protocol library's DeviceProperties, written for this project's
// callers; not the vendor's code.
package com.uk.tsl.rfid.asciiprotocol;

/**
 * Fixed properties of the connected reader: its output (carrier) power range in dBm.
 */
public class DeviceProperties {
    private final int minimumCarrierPower = 10;
    private final int maximumCarrierPower = 29;

    public int getMinimumCarrierPower() {
        return minimumCarrierPower;
    }

    public int getMaximumCarrierPower() {
        return maximumCarrierPower;
    }
}
