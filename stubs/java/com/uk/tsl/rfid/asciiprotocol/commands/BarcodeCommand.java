// Stand-in for the TSL ASCII protocol library's BarcodeCommand, written for this project's
// callers; not the vendor's code.
package com.uk.tsl.rfid.asciiprotocol.commands;

import com.uk.tsl.rfid.asciiprotocol.enumerations.TriState;
import com.uk.tsl.rfid.asciiprotocol.responders.AsciiSelfResponderCommandBase;
import com.uk.tsl.rfid.asciiprotocol.responders.IBarcodeReceivedDelegate;

/**
 * ".bc": a barcode scan. Each "BC: code" line of the reply goes to the barcode delegate.
 */
public class BarcodeCommand extends AsciiSelfResponderCommandBase {
    private TriState useEscapeCharacter = TriState.NOT_SPECIFIED;
    private IBarcodeReceivedDelegate barcodeReceivedDelegate;

    public BarcodeCommand() {
        super(".bc");
    }

    public void setUseEscapeCharacter(TriState value) {
        useEscapeCharacter = value;
    }

    public void setBarcodeReceivedDelegate(IBarcodeReceivedDelegate delegate) {
        barcodeReceivedDelegate = delegate;
    }

    @Override
    protected boolean processReceivedLine(String fullLine, String header, String data, boolean valid) throws Exception {
        if ("BC".equals(header)) {
            appendToResponse(fullLine);
            if (barcodeReceivedDelegate != null) {
                barcodeReceivedDelegate.barcodeReceived(data);
            }
            return true;
        }
        return super.processReceivedLine(fullLine, header, data, valid);
    }

    @Override
    protected void buildCommandLine(StringBuilder commandLine) {
        super.buildCommandLine(commandLine);
        if (useEscapeCharacter != TriState.NOT_SPECIFIED) {
            commandLine.append(" -e " + (useEscapeCharacter == TriState.YES ? "on" : "off"));
        }
    }
}
