// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A handheld RFID reader (RFD8500) with one antenna. All readers face one shared RF field: a
 * static list of tags, each an EPC in upper-case hex.
 *
 * Test hooks (not vendor API):
 *   RFIDReader.putTagInField("E200...")  a tag enters the field; a running inventory reads it
 *   RFIDReader.clearField()              the field empties
 *   RFIDReader.getTagsInField()          the EPCs in the field now (a write changes them)
 *   reader.pressTrigger() / reader.releaseTrigger()
 *                                        the handheld trigger: a HANDHELD_TRIGGER_EVENT status
 *                                        event (when connected and handheld events are on)
 *   reader.setBatteryLevel(percent)      what Config.getDeviceStatus(true, ..) reports
 *
 * Actions.Inventory.perform() reads every tag in the field, and then each tag put in the field
 * until stop(); the reads are buffered for Actions.getReadTags and announced by eventReadNotify
 * (when tag read events are on). A write to the EPC bank replaces the written words of the
 * tag's EPC in the field. Events go to the listeners synchronously, on the thread whose call
 * caused them (the test's thread for the hooks above).
 */
public class RFIDReader {
    private static final List<String> FIELD = new ArrayList<>();
    private static final List<RFIDReader> INVENTORYING = new ArrayList<>();
    private static final int[] POWER_LEVELS = new int[31];

    static {
        for (int i = 0; i < POWER_LEVELS.length; i++) {
            POWER_LEVELS[i] = i;
        }
    }

    public final Config Config = new Config();
    public final Actions Actions = new Actions();
    public final Events Events = new Events();
    public final ReaderCapabilities ReaderCapabilities = new ReaderCapabilities();

    private volatile boolean connected;
    private volatile int batteryLevel = 100;
    private boolean uniqueTagReport;
    private final List<TagData> readTags = new ArrayList<>();
    private final Set<String> reported = new HashSet<>();

    RFIDReader() {
    }

    public static void putTagInField(String epc) {
        List<RFIDReader> readers;
        synchronized (FIELD) {
            FIELD.add(epc.toUpperCase());
            readers = new ArrayList<>(INVENTORYING);
        }
        for (RFIDReader reader : readers) {
            reader.read(List.of(epc.toUpperCase()));
        }
    }

    public static void clearField() {
        synchronized (FIELD) {
            FIELD.clear();
        }
    }

    public static List<String> getTagsInField() {
        synchronized (FIELD) {
            return new ArrayList<>(FIELD);
        }
    }

    public void pressTrigger() {
        trigger(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED);
    }

    public void releaseTrigger() {
        trigger(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED);
    }

    public void setBatteryLevel(int percent) {
        batteryLevel = percent;
    }

    public void connect() throws InvalidUsageException, OperationFailureException {
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() throws InvalidUsageException, OperationFailureException {
        synchronized (FIELD) {
            INVENTORYING.remove(this);
        }
        connected = false;
    }

    /** The reader's capabilities arrive on connecting. */
    public boolean isCapabilitiesReceived() {
        return connected;
    }

    private void checkConnected() throws InvalidUsageException {
        if (!connected) {
            throw new InvalidUsageException("reader is not connected");
        }
    }

    private void trigger(HANDHELD_TRIGGER_EVENT_TYPE type) {
        if (connected && Events.handheldEvents) {
            Events.status(new RfidStatusEvents(STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT, type, 0));
        }
    }

    private void read(List<String> epcs) {
        boolean any = false;
        synchronized (readTags) {
            for (String epc : epcs) {
                if (!uniqueTagReport || reported.add(epc)) {
                    readTags.add(new TagData(epc));
                    any = true;
                }
            }
        }
        if (any && Events.tagReadEvents) {
            for (RfidEventsListener listener : Events.listeners()) {
                listener.eventReadNotify(new RfidReadEvents());
            }
        }
    }

    /**
     * EPC bank words from the offset on (word 2 is the EPC's first word) are replaced by the
     * params' data. No tag with that EPC in the field: RFID_ACCESS_TAG_WRITE_FAILED, "access no
     * response from tag".
     */
    void write(String tagID, TagAccess.WriteAccessParams params) throws InvalidUsageException, OperationFailureException {
        checkConnected();
        int from = (params.offset - 2) * 4;
        int chars = params.writeDataLength * 4;
        if (from < 0 || params.writeData == null || params.writeData.length() < chars) {
            throw new InvalidUsageException("write needs whole words of hex data from EPC bank word 2 on");
        }
        synchronized (FIELD) {
            int i = tagID == null ? -1 : FIELD.indexOf(tagID.toUpperCase());
            if (i < 0) {
                throw new OperationFailureException(RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED, "access no response from tag");
            }
            String epc = FIELD.get(i);
            if (from > epc.length()) {
                throw new OperationFailureException(RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED, "access memory overrun");
            }
            String tail = epc.length() > from + chars ? epc.substring(from + chars) : "";
            FIELD.set(i, epc.substring(0, from) + params.writeData.substring(0, chars).toUpperCase() + tail);
        }
    }

    public class Config {
        public final Antennas Antennas = new Antennas(POWER_LEVELS.length);
        private BEEPER_VOLUME beeperVolume = BEEPER_VOLUME.HIGH_BEEP;
        private DYNAMIC_POWER_OPTIMIZATION dpoState = DYNAMIC_POWER_OPTIMIZATION.ENABLE;
        private RegulatoryConfig regulatoryConfig;

        /** RFID_MODE, the only mode the callers use, is the stand-in's only mode (no barcode beam). */
        public void setTriggerMode(ENUM_TRIGGER_MODE mode, boolean persist) throws InvalidUsageException, OperationFailureException {
        }

        /** Immediate start, the only type, is how perform() always starts. */
        public void setStartTrigger(TriggerInfo.StartTrigger trigger) throws InvalidUsageException, OperationFailureException {
        }

        /** Immediate stop, the only type, is how stop() always ends an inventory. */
        public void setStopTrigger(TriggerInfo.StopTrigger trigger) throws InvalidUsageException, OperationFailureException {
        }

        public void setBeeperVolume(BEEPER_VOLUME beeperVolume) throws InvalidUsageException, OperationFailureException {
            this.beeperVolume = beeperVolume;
        }

        public BEEPER_VOLUME getBeeperVolume() {
            return beeperVolume;
        }

        public void setDPOState(DYNAMIC_POWER_OPTIMIZATION dpoState) throws InvalidUsageException, OperationFailureException {
            this.dpoState = dpoState;
        }

        public DYNAMIC_POWER_OPTIMIZATION getDPOState() {
            return dpoState;
        }

        /** true: each tag is reported once per inventory; false: every read is reported. */
        public void setUniqueTagReport(boolean unique) throws InvalidUsageException, OperationFailureException {
            uniqueTagReport = unique;
        }

        public void setRegulatoryConfig(RegulatoryConfig regulatoryConfig) throws InvalidUsageException, OperationFailureException {
            this.regulatoryConfig = regulatoryConfig;
        }

        public RegulatoryConfig getRegulatoryConfig() {
            return regulatoryConfig;
        }

        /** Asks for a status report: with battery, a BATTERY_EVENT (when battery events are on). */
        public void getDeviceStatus(boolean battery, boolean power, boolean temperature) throws InvalidUsageException, OperationFailureException {
            checkConnected();
            if (battery && Events.batteryEvents) {
                Events.status(new RfidStatusEvents(STATUS_EVENT_TYPE.BATTERY_EVENT, null, batteryLevel));
            }
        }
    }

    public class Actions {
        public final Inventory Inventory = new Inventory();
        public final PreFilters PreFilters = new PreFilters();
        public final TagAccess TagAccess = new TagAccess(RFIDReader.this);

        /** Takes up to max of the buffered reads, oldest first; null when there are none. */
        public TagData[] getReadTags(int max) {
            synchronized (readTags) {
                if (readTags.isEmpty()) {
                    return null;
                }
                List<TagData> taken = readTags.subList(0, Math.min(max, readTags.size()));
                TagData[] tags = taken.toArray(new TagData[0]);
                taken.clear();
                return tags;
            }
        }

        public void purgeTags() throws InvalidUsageException, OperationFailureException {
            synchronized (readTags) {
                readTags.clear();
            }
        }
    }

    public class Inventory {
        public void perform() throws InvalidUsageException, OperationFailureException {
            checkConnected();
            List<String> inField;
            synchronized (FIELD) {
                if (!INVENTORYING.contains(RFIDReader.this)) {
                    INVENTORYING.add(RFIDReader.this);
                }
                inField = new ArrayList<>(FIELD);
            }
            synchronized (readTags) {
                reported.clear();
            }
            read(inField);
        }

        public void stop() throws InvalidUsageException, OperationFailureException {
            synchronized (FIELD) {
                INVENTORYING.remove(RFIDReader.this);
            }
        }
    }

    /** No pre-filter can be added here, so there are never any to delete. */
    public static class PreFilters {
        public void deleteAll() throws InvalidUsageException, OperationFailureException {
        }
    }

    public class Events {
        private final List<RfidEventsListener> listeners = new ArrayList<>();
        private volatile boolean handheldEvents;
        private volatile boolean batteryEvents;
        private volatile boolean tagReadEvents;

        /** Adding a listener that is already there changes nothing. */
        public synchronized void addEventsListener(RfidEventsListener listener) throws InvalidUsageException, OperationFailureException {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void setHandheldEvent(boolean on) {
            handheldEvents = on;
        }

        public void setBatteryEvent(boolean on) {
            batteryEvents = on;
        }

        public void setTagReadEvent(boolean on) {
            tagReadEvents = on;
        }

        /** Only detached reads (false) exist here: RfidReadEvents carry no tags. */
        public void setAttachTagDataWithReadEvent(boolean attach) {
        }

        private synchronized List<RfidEventsListener> listeners() {
            return new ArrayList<>(listeners);
        }

        private void status(RfidStatusEvents event) {
            for (RfidEventsListener listener : listeners()) {
                listener.eventStatusNotify(event);
            }
        }
    }

    /** Transmit power levels in dBm, 0 to 30 in 1 dBm steps; index i is i dBm. */
    public static class ReaderCapabilities {
        public int[] getTransmitPowerLevelValues() {
            return POWER_LEVELS.clone();
        }
    }
}
