/*
 * Builds a synchronous reader command that sends ".rd" with a power option, and hands each
 * returned EP value or no-transponder message to the MainActivity it was given. synchronousCommand
 * must run first, because it stores the activity and the power in static fields that every
 * instance reads when building its line and handling replies.
 */
package com.caldelia.tagitams.libr900;

import android.app.Activity;

import com.caldelia.tagitams.MainActivity;
import com.uk.tsl.rfid.asciiprotocol.responders.AsciiSelfResponderCommandBase;

public class ReadToVerifyCommand extends AsciiSelfResponderCommandBase {
    private static int ths_power;
    private static Activity activitys;
    String EP;

    public ReadToVerifyCommand() {
        super(".rd");



    }

    /**
     * Overwrites the shared static activity and power, so the most recent call decides them for
     * all instances.
     */
    public static ReadToVerifyCommand synchronousCommand(Activity activity,int th_power) {
        activitys = activity;
        ths_power = th_power;
        final ReadToVerifyCommand command = new ReadToVerifyCommand();
        command.setSynchronousCommandResponder(command);
        return command;
    }



    @Override
    protected boolean processReceivedLine(String fullLine, String lineName, String lineData, boolean isValueLine)
            throws Exception {
        System.out.println("fulline="+fullLine);
        super.processReceivedLine(fullLine, lineName, lineData, isValueLine);
        // The stored activity must be a MainActivity, or this cast throws.
        if("EP".equals(lineName)){
            ((MainActivity) activitys).passEpcForVerification(lineData);
        }else if("ME".equals(lineName)){
            if(lineData.contains("No Transponder found")){
                ((MainActivity) activitys).passNoTransponderFound();
            }
        }
        return true;
    }


    @Override
    public void clearLastResponse() {
        super.clearLastResponse();

    }



    @Override
    protected void buildCommandLine(StringBuilder builder) {
        super.buildCommandLine(builder);
        // The stored power is appended right after "-o"; for a power of 25 the line ends in " -x
        // -o25".
        builder.append(" -x -o"+ths_power);





    }
}
