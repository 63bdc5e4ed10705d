// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** Region, enabled channels (kHz, as strings) and frequency hopping, given to Config.setRegulatoryConfig. */
public class RegulatoryConfig {
    private String region;
    private String[] enabledChannels;
    private boolean hoppingOn;

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public void setEnabledChannels(String[] enabledChannels) {
        this.enabledChannels = enabledChannels;
    }

    public void setIsHoppingOn(boolean hoppingOn) {
        this.hoppingOn = hoppingOn;
    }
}
