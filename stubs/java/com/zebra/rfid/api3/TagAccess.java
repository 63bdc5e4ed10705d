// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/**
 * Tag memory access. The callers make one with new TagAccess() to build WriteAccessParams and
 * write through the reader's own one, RFIDReader.Actions.TagAccess.
 */
public class TagAccess {
    private final RFIDReader reader;

    public TagAccess() {
        this(null);
    }

    TagAccess(RFIDReader reader) {
        this.reader = reader;
    }

    /**
     * Writes params' data into the tag in the field whose EPC is tagID and returns when done (see
     * RFIDReader for what a write does). The callers pass null for antennaInfo and tagData and the
     * stand-in (one antenna, no result record) uses neither, nor the two filter flags.
     */
    public void writeWait(String tagID, WriteAccessParams params, Object antennaInfo, Object tagData,
                          boolean prefilter, boolean tidPrefilter) throws InvalidUsageException, OperationFailureException {
        if (reader == null) {
            throw new InvalidUsageException("this TagAccess belongs to no reader; use RFIDReader.Actions.TagAccess");
        }
        reader.write(tagID, params);
    }

    /** What to write: memory bank, offset and length in 16-bit words, data in hex. */
    public class WriteAccessParams {
        long accessPassword;
        MEMORY_BANK memoryBank;
        int offset;
        String writeData;
        int writeDataLength;

        /** The stand-in's tags are not locked, so any password is accepted. */
        public void setAccessPassword(long accessPassword) {
            this.accessPassword = accessPassword;
        }

        public void setMemoryBank(MEMORY_BANK memoryBank) {
            this.memoryBank = memoryBank;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setWriteData(String writeData) {
            this.writeData = writeData;
        }

        public void setWriteDataLength(int writeDataLength) {
            this.writeDataLength = writeDataLength;
        }
    }
}
