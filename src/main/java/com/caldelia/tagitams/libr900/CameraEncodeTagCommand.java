/*
 * Builds a ".ws" write command that writes a new hex value into a tag's EPC bank and reports the
 * outcome to the camera encode fragment. synchronousCommand prefixes the header, passes the result
 * through THSEncoder, stores the fragment and both hex values in the command, and makes the
 * command its own responder. When sent, buildCommandLine adds the write and select parameters from
 * those fields. processReceivedLine then turns each "ME" reply into a success or failure call on
 * the fragment.
 */
package com.caldelia.tagitams.libr900;

import com.caldelia.tagitams.fragments.EncodeCameraFragment;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.THSEncoder;
import com.uk.tsl.rfid.asciiprotocol.responders.AsciiSelfResponderCommandBase;

/**
 * Each command keeps the fragment it notifies and the hex values it sends.
 */
public class CameraEncodeTagCommand extends AsciiSelfResponderCommandBase {


    private Preferences preferences = new Preferences();

    private EncodeCameraFragment encodeFragment;

    String EP;

    private String new_hex, old_hex;

    public CameraEncodeTagCommand() {
        super(".ws");
    }

    /**
     * Stores new_hex exactly as given, with no header and no THSEncoder step, unlike
     * synchronousCommand.
     */
    public CameraEncodeTagCommand(EncodeCameraFragment encodeFragment, String new_hex, String old_hex) {
        super(".ws");
        this.encodeFragment = encodeFragment;
        this.new_hex = new_hex;
        this.old_hex = old_hex;
    }

    public static CameraEncodeTagCommand synchronousCommand(EncodeCameraFragment encodeFragment, String new_hex, String old_hex, String EPCheader) {

        CameraEncodeTagCommand command = new CameraEncodeTagCommand();
        command.encodeFragment = encodeFragment;
        command.old_hex = old_hex;

        System.out.println("Old hex-" + old_hex);

        // The command sends the encoded header-plus-hex.
        new_hex = EPCheader + new_hex;

        command.new_hex = new THSEncoder().EncodeTheTag(new_hex);

        command.setSynchronousCommandResponder(command);
        return command;
    }

    @Override
    protected boolean processReceivedLine(String line, String tag, String data, boolean found) throws Exception {
        boolean processed = super.processReceivedLine(line, tag, data, found);
        if ("ME".equals(tag)) {
            // Only "Write Success" in any letter case counts as success; every other ME text is
            // reported as a failure.
            if (data.equalsIgnoreCase("Write Success")) {
                encodeFragment.passWriteSuccess();
            } else {
                encodeFragment.passWriteFailed();
            }
        }


        // Lines the base class left unhandled are kept in the response and claimed, so this
        // command consumes every reply line.
        if (!processed) {
            appendToResponse(line);
            processed = true;
        }
        return processed;
    }

    @Override
    public void clearLastResponse() {
        super.clearLastResponse();
    }

    @Override
    protected void buildCommandLine(StringBuilder commandLine) {
        super.buildCommandLine(commandLine);

        // Values come from this command's fields at build time.
        commandLine.append(" -x -da " + new_hex + " -db epc -do 0002 -dl 06 -sd " + old_hex + " -sb epc -so 0020 -sl 60");
        // The data written is new_hex into the epc bank, and the tag is selected by matching
        // old_hex in its epc bank.
        System.out.println("command=" + commandLine.toString());

    }

}
