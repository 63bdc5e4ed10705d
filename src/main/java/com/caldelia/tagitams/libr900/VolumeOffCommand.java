/*
 * Builds a synchronous ".al" command with the " -boff" option, and collects the reader's reply
 * lines into the command's response.
 */
package com.caldelia.tagitams.libr900;

import com.uk.tsl.rfid.asciiprotocol.responders.AsciiSelfResponderCommandBase;

public class VolumeOffCommand extends AsciiSelfResponderCommandBase {
 String EP;

    public VolumeOffCommand() {
        super(".al");

    }

    public static VolumeOffCommand synchronousCommand() {
        final VolumeOffCommand command = new VolumeOffCommand();
        command.setSynchronousCommandResponder(command);
        return command;
    }

    @Override
    protected boolean processReceivedLine(String fullLine, String lineName, String lineData, boolean isValueLine) throws Exception {
        System.out.println("fulline="+fullLine);
        // Lines the base class handles are not appended again; every other line is kept, and the
        // method reports it as handled.
        if (super.processReceivedLine(fullLine, lineName, lineData, isValueLine)) {
            return true;
        }
        // Keeps the text after "EP: ", so EP holds the value from the last such line.
        if (fullLine.startsWith("EP: ")) {
            EP = fullLine.replace("EP: ", "");
        }
        boolean RI = "RI".equals(lineName);
        appendToResponse(fullLine);
        return true;
    }


    @Override
    public void clearLastResponse() {
        super.clearLastResponse();

    }



    @Override
    protected void buildCommandLine(StringBuilder builder) {
        super.buildCommandLine(builder);
        builder.append(" -boff");





    }
}
