// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** Start and stop triggers of an inventory, given to Config.setStartTrigger / setStopTrigger. */
public class TriggerInfo {
    public final StartTrigger StartTrigger = new StartTrigger();
    public final StopTrigger StopTrigger = new StopTrigger();

    public static class StartTrigger {
        START_TRIGGER_TYPE type = START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE;

        public void setTriggerType(START_TRIGGER_TYPE type) {
            this.type = type;
        }
    }

    public static class StopTrigger {
        STOP_TRIGGER_TYPE type = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE;

        public void setTriggerType(STOP_TRIGGER_TYPE type) {
            this.type = type;
        }
    }
}
