package com.caldelia.tagitams.inventory;

import com.uk.tsl.rfid.asciiprotocol.responders.AsciiSelfResponderCommandBase;

/**
 * Sends the ".ws" command, which writes encodeTag into the tag selected by readTag.
 */
public class EncodeCommand extends AsciiSelfResponderCommandBase {

    String EP;
    /**
     * These are per instance, so each command builds its line from the EPCs it was created with.
     */
    String readTag, encodeTag;
    public EncodeCommand()
    {
        super(".ws");
    }

    /**
     * Static helper to create a command for synchronous execution
     *
     * @return The constructed command
     */
    public static EncodeCommand synchronousCommand()
    {
        EncodeCommand command = new EncodeCommand();
        command.setSynchronousCommandResponder(command);

        return command;
    }

    /**
     * Stores both EPCs on the constructed command, because buildCommandLine reads the
     * per-instance fields.
     */
    public static EncodeCommand synchronousCommand(String readTagEpc, String encodeTagEpc) {

        EncodeCommand command = new EncodeCommand();
        command.readTag = readTagEpc;
        command.encodeTag = encodeTagEpc;
        command.setSynchronousCommandResponder(command);

        return command;
    }

    @Override
    protected boolean processReceivedLine(String fullLine, String startMarker, String data, boolean valid) throws Exception
    {
        boolean lineProcessed = super.processReceivedLine(fullLine, startMarker, data, valid);

        // Display unhandled lines
        if (lineProcessed)
        {
            return true;
        }

        appendToResponse(fullLine);

        return true;
    }


    @Override
    public void clearLastResponse()
    {
        super.clearLastResponse();

    }


    @Override
    protected void buildCommandLine(StringBuilder commandLine)
    {
        super.buildCommandLine(commandLine);

        // encodeTag follows -da as the data to write, and readTag follows -sd to pick the tag. If
        // either was never set, concatenation appends "null".
        commandLine.append(" -x" +
                " -da " + encodeTag +
                " -db epc -do 0002 -dl 06" +
                " -sd " + readTag + " -sb epc -so 0020 -sl 60");


    }
}
