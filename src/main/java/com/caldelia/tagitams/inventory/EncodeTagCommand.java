package com.caldelia.tagitams.inventory;

import android.app.Activity;

import com.caldelia.tagitams.MainActivity;
import com.uk.tsl.rfid.asciiprotocol.responders.AsciiSelfResponderCommandBase;

public class EncodeTagCommand extends AsciiSelfResponderCommandBase {

    String EP;
    /**
     * These fields belong to each instance and are set by the argument constructor or factory call.
     */
    private String old_hex;
    private String new_hex;
    private Activity activitys;
    public EncodeTagCommand()
    {
        super(".ws");
    }


    /**
     * Sets the values but, unlike synchronousCommand, does not register the command as its
     * own synchronous responder.
     */
    public EncodeTagCommand(Activity act, String  new_hex_code, String old_hex_code)
    {
        super(".ws");
        activitys = act;
        new_hex = new_hex_code;
        old_hex = old_hex_code;

    }
    /**
     * Static helper to create a command for synchronous execution
     *
     * @return The constructed command
     */
    public static EncodeTagCommand synchronousCommand(Activity act,String  new_hex_code,String old_hex_code)
    {
        EncodeTagCommand command = new EncodeTagCommand();
        command.activitys = act;
        command.new_hex = new_hex_code;
        command.old_hex = old_hex_code;

        command.setSynchronousCommandResponder(command);

        return command;
    }

    @Override
    protected boolean processReceivedLine(String fullLine, String startMarker, String data, boolean valid) throws Exception
    {
        boolean lineProcessed = super.processReceivedLine(fullLine, startMarker, data, valid);

        // Runs before the lineProcessed check, so MainActivity hears about an ME line even when
        // the base class handled it. Any text other than "Write Success" (case ignored) counts as
        // a failure. activitys must be a MainActivity or the cast throws.
        if("ME".equals(startMarker))
        {
            if (data.equalsIgnoreCase("Write Success")){
                ((MainActivity)activitys).passWriteSuccess();
            }else {
                ((MainActivity)activitys).passWriteFailed();
            }

        }

        // Display unhandled lines
        if (lineProcessed)
        {
            return true;
        }

        // Unhandled lines are kept in the response and true is returned, so no line is ever
        // rejected.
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

        // new_hex follows -da as the data to write, and old_hex follows -sd to select the tag.
        commandLine.append(" -x" +
                " -da " + new_hex +
                " -db epc -do 0002 -dl 06" +
                " -sd " + old_hex + " -sb epc -so 0020 -sl 60");

    }
}
