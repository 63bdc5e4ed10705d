/*
 * Sends a ".rd" read at a chosen output power and forwards the results to the camera encode
 * fragment. An EP reply carries the EPC to passEpctoView, and an ME reply reporting no transponder
 * goes to passNoTransponderFound. synchronousCommand writes the fragment and power into static
 * fields, so every instance shares them and the latest call wins.
 */
package com.caldelia.tagitams.libr900;

import com.caldelia.tagitams.fragments.EncodeCameraFragment;
import com.uk.tsl.rfid.asciiprotocol.responders.AsciiSelfResponderCommandBase;

public class CameraReadTagCommand  extends AsciiSelfResponderCommandBase {


    /**
     * Read in buildCommandLine, so a power of 25 yields " -x -aloff -o25".
     */
    private static int ths_power;

    private static EncodeCameraFragment encodeFragment;

    String EP;

    public CameraReadTagCommand() {
        super(".rd");
    }


    public static CameraReadTagCommand synchronousCommand(EncodeCameraFragment encodeFragment,  int ths_power) {

        CameraReadTagCommand.encodeFragment = encodeFragment;
        CameraReadTagCommand.ths_power = ths_power;

        CameraReadTagCommand command = new CameraReadTagCommand();
        command.setSynchronousCommandResponder(command);
        return command;
    }


    @Override
    protected boolean processReceivedLine(String line, String tag, String data, boolean found) throws Exception {

        // The base result is ignored because this method returns true for every line.
        super.processReceivedLine(line, tag, data, found);

        if ("EP".equals(tag)) {
            System.out.println("EPC:="+data);
            encodeFragment.passEpctoView(data);

        } else if ("ME".equals(tag)) {
            // Other ME messages are received but trigger no fragment call.
            if (data.contains("No Transponder found"))
                encodeFragment.passNoTransponderFound();


        }

        // We've always processed this line
        return true;
    }

    @Override
    public void clearLastResponse() {
        super.clearLastResponse();


    }

    @Override
    protected void buildCommandLine(StringBuilder commandLine) {
        super.buildCommandLine(commandLine);

        commandLine.append(" -x -aloff -o"+ths_power);

    }

}
