// Stand-in for the TSL ASCII protocol library's InventoryCommand, written for this project's
// callers; not the vendor's code.
package com.uk.tsl.rfid.asciiprotocol.commands;

import com.uk.tsl.rfid.asciiprotocol.enumerations.QueryTarget;
import com.uk.tsl.rfid.asciiprotocol.enumerations.TriState;
import com.uk.tsl.rfid.asciiprotocol.responders.AsciiSelfResponderCommandBase;
import com.uk.tsl.rfid.asciiprotocol.responders.ITransponderReceivedDelegate;
import com.uk.tsl.rfid.asciiprotocol.responders.TransponderData;

/**
 * ".iv": an inventory. The reply has one "EP: epc" line per transponder in the field; each goes
 * to the transponder delegate. With takeNoAction the reader only stores the options sent.
 */
public class InventoryCommand extends AsciiSelfResponderCommandBase {
    private TriState includeTransponderRssi = TriState.NOT_SPECIFIED;
    private TriState includeChecksum = TriState.NOT_SPECIFIED;
    private TriState includePC = TriState.NOT_SPECIFIED;
    private TriState takeNoAction = TriState.NOT_SPECIFIED;
    private QueryTarget queryTarget;
    private String sessionValue;
    private int outputPower = -1;
    private ITransponderReceivedDelegate transponderReceivedDelegate;
    // The last transponder seen; reported when the next one or the end of the response arrives,
    // so moreAvailable can be told.
    private TransponderData pending;

    public InventoryCommand() {
        super(".iv");
    }

    public static InventoryCommand synchronousCommand() {
        InventoryCommand command = new InventoryCommand();
        command.setSynchronousCommandResponder(command);
        return command;
    }

    public void setIncludeTransponderRssi(TriState value) {
        includeTransponderRssi = value;
    }

    public void setIncludeChecksum(TriState value) {
        includeChecksum = value;
    }

    public void setIncludePC(TriState value) {
        includePC = value;
    }

    public void setTakeNoAction(TriState value) {
        takeNoAction = value;
    }

    public void setQueryTarget(QueryTarget value) {
        queryTarget = value;
    }

    public void setSessionValue(String value) {
        sessionValue = value;
    }

    public void setOutputPower(int value) {
        outputPower = value;
    }

    public void setTransponderReceivedDelegate(ITransponderReceivedDelegate delegate) {
        transponderReceivedDelegate = delegate;
    }

    @Override
    public void clearLastResponse() {
        super.clearLastResponse();
        pending = null;
    }

    @Override
    protected boolean processReceivedLine(String fullLine, String header, String data, boolean valid) throws Exception {
        if ("EP".equals(header)) {
            reportPending(true);
            pending = new TransponderData(data);
            appendToResponse(fullLine);
            return true;
        }
        if ("OK".equals(header) || "ER".equals(header)) {
            reportPending(false);
        }
        return super.processReceivedLine(fullLine, header, data, valid);
    }

    private void reportPending(boolean moreAvailable) {
        if (pending != null && transponderReceivedDelegate != null) {
            transponderReceivedDelegate.transponderReceived(pending, moreAvailable);
        }
        pending = null;
    }

    @Override
    protected void buildCommandLine(StringBuilder commandLine) {
        super.buildCommandLine(commandLine);
        appendOption(commandLine, " -r ", includeTransponderRssi);
        appendOption(commandLine, " -c ", includeChecksum);
        appendOption(commandLine, " -e ", includePC);
        appendOption(commandLine, " -n ", takeNoAction);
        if (queryTarget != null) {
            commandLine.append(" -qt " + (queryTarget == QueryTarget.TARGET_A ? "a" : "b"));
        }
        if (sessionValue != null) {
            commandLine.append(" -qs " + sessionValue);
        }
        if (outputPower >= 0) {
            commandLine.append(" -o" + outputPower);
        }
    }

    private static void appendOption(StringBuilder commandLine, String option, TriState value) {
        if (value != TriState.NOT_SPECIFIED) {
            commandLine.append(option + (value == TriState.YES ? "on" : "off"));
        }
    }
}
