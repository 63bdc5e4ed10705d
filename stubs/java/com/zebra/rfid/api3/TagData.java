// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

/** One read of a tag, as returned by Actions.getReadTags. */
public class TagData {
    private final String tagID;

    TagData(String tagID) {
        this.tagID = tagID;
    }

    /** The tag's EPC in upper-case hex. */
    public String getTagID() {
        return tagID;
    }
}
