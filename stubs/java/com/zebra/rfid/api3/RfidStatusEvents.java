// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** A status event: a handheld trigger press or release, or a battery report. */
public class RfidStatusEvents {
    public final Data StatusEventData;

    RfidStatusEvents(STATUS_EVENT_TYPE type, HANDHELD_TRIGGER_EVENT_TYPE trigger, int batteryLevel) {
        StatusEventData = new Data(type, new HandheldTrigger(trigger), new Battery(batteryLevel));
    }

    public static class Data {
        private final STATUS_EVENT_TYPE type;
        public final HandheldTrigger HandheldTriggerEventData;
        public final Battery BatteryData;

        Data(STATUS_EVENT_TYPE type, HandheldTrigger trigger, Battery battery) {
            this.type = type;
            HandheldTriggerEventData = trigger;
            BatteryData = battery;
        }

        public STATUS_EVENT_TYPE getStatusEventType() {
            return type;
        }
    }

    public static class HandheldTrigger {
        private final HANDHELD_TRIGGER_EVENT_TYPE event;

        HandheldTrigger(HANDHELD_TRIGGER_EVENT_TYPE event) {
            this.event = event;
        }

        /** The trigger's change; null for other event types. */
        public HANDHELD_TRIGGER_EVENT_TYPE getHandheldEvent() {
            return event;
        }
    }

    public static class Battery {
        private final int level;

        Battery(int level) {
            this.level = level;
        }

        /** Charge in percent (BATTERY_EVENT only). */
        public int getLevel() {
            return level;
        }
    }
}
