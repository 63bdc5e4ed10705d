// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/**
 * Antenna settings of one reader (RFIDReader.Config.Antennas). The reader has one antenna,
 * number 1. get... returns a copy of the stored settings and set... stores them.
 */
public class Antennas {
    private final int powerLevels;
    private final AntennaRfConfig rfConfig = new AntennaRfConfig();
    private final SingulationControl singulationControl = new SingulationControl();

    Antennas(int powerLevels) {
        this.powerLevels = powerLevels;
        rfConfig.transmitPowerIndex = powerLevels - 1;
    }

    public AntennaRfConfig getAntennaRfConfig(int antenna) throws InvalidUsageException, OperationFailureException {
        checkAntenna(antenna);
        return rfConfig.copyTo(new AntennaRfConfig());
    }

    /** Refuses a transmit power index outside ReaderCapabilities.getTransmitPowerLevelValues(). */
    public void setAntennaRfConfig(int antenna, AntennaRfConfig config) throws InvalidUsageException, OperationFailureException {
        checkAntenna(antenna);
        if (config.transmitPowerIndex < 0 || config.transmitPowerIndex >= powerLevels) {
            throw new InvalidUsageException("transmit power index " + config.transmitPowerIndex
                    + " is outside 0.." + (powerLevels - 1));
        }
        config.copyTo(rfConfig);
    }

    public SingulationControl getSingulationControl(int antenna) throws InvalidUsageException, OperationFailureException {
        checkAntenna(antenna);
        return singulationControl.copyTo(new SingulationControl());
    }

    public void setSingulationControl(int antenna, SingulationControl control) throws InvalidUsageException, OperationFailureException {
        checkAntenna(antenna);
        control.copyTo(singulationControl);
    }

    private static void checkAntenna(int antenna) throws InvalidUsageException {
        if (antenna != 1) {
            throw new InvalidUsageException("no antenna " + antenna + "; the reader has antenna 1 only");
        }
    }

    /**
     * This stub only stores the transmit power index, RF mode table index and tari, and the
     * RFIDReader stub's inventories read every tag in its field whatever they hold. On a real
     * reader, transmit power and the link settings change how far away tags can be read and how
     * fast.
     */
    public static class AntennaRfConfig {
        private int transmitPowerIndex;
        private int rfModeTableIndex;
        private int tari;

        /** Index into ReaderCapabilities.getTransmitPowerLevelValues(). */
        public void setTransmitPowerIndex(int transmitPowerIndex) {
            this.transmitPowerIndex = transmitPowerIndex;
        }

        public int getTransmitPowerIndex() {
            return transmitPowerIndex;
        }

        public void setrfModeTableIndex(int rfModeTableIndex) {
            this.rfModeTableIndex = rfModeTableIndex;
        }

        public void setTari(int tari) {
            this.tari = tari;
        }

        private AntennaRfConfig copyTo(AntennaRfConfig to) {
            to.transmitPowerIndex = transmitPowerIndex;
            to.rfModeTableIndex = rfModeTableIndex;
            to.tari = tari;
            return to;
        }
    }

    /** Gen2 session and inventory target; tags in the stand-in's field answer whatever they are. */
    public static class SingulationControl {
        public final Action Action = new Action();
        private SESSION session;

        public void setSession(SESSION session) {
            this.session = session;
        }

        private SingulationControl copyTo(SingulationControl to) {
            to.session = session;
            to.Action.inventoryState = Action.inventoryState;
            to.Action.slFlag = Action.slFlag;
            return to;
        }

        public static class Action {
            private INVENTORY_STATE inventoryState;
            private SL_FLAG slFlag;

            public void setInventoryState(INVENTORY_STATE inventoryState) {
                this.inventoryState = inventoryState;
            }

            public void setSLFlag(SL_FLAG slFlag) {
                this.slFlag = slFlag;
            }
        }
    }
}
