package com.caldelia.tagitams.libr900;

import com.caldelia.tagitams.fragments.EncodeCameraFragment;
import com.uk.tsl.rfid.asciiprotocol.responders.AsciiSelfResponderCommandBase;

/**
 * Reads the tags in front of the reader before a write: each EPC goes to
 * EncodeCameraFragment.passEpcForEncode, which starts the write for a single tag.
 */
public class CameraReadToEncodeCommand extends AsciiSelfResponderCommandBase {

    /**
     * synchronousCommand sets them on the command it creates.
     */
    private int ths_power;

    private EncodeCameraFragment encodeFragment;

    public CameraReadToEncodeCommand() {
        super(".rd");
    }

    public static CameraReadToEncodeCommand synchronousCommand(EncodeCameraFragment encodeFragment, int ths_power) {

        CameraReadToEncodeCommand command = new CameraReadToEncodeCommand();
        command.encodeFragment = encodeFragment;
        command.ths_power = ths_power;
        command.setSynchronousCommandResponder(command);
        return command;
    }

    @Override
    protected boolean processReceivedLine(String line, String tag, String data, boolean found) throws Exception {

        super.processReceivedLine(line, tag, data, found);

        if ("EP".equals(tag)) {
            encodeFragment.passEpcForEncode(data);
        } else if ("ME".equals(tag)) {
            if (data.contains("No Transponder found"))
                encodeFragment.passNoTransponderFound();
        }

        // We've always processed this line
        return true;
    }

    @Override
    protected void buildCommandLine(StringBuilder commandLine) {
        super.buildCommandLine(commandLine);

        commandLine.append(" -x -aloff -o" + ths_power);
    }

}
