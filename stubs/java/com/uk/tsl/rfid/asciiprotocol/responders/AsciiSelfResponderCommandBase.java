// Stand-in for the TSL ASCII protocol library's AsciiSelfResponderCommandBase, written for this
// project's callers; not the vendor's code.
package com.uk.tsl.rfid.asciiprotocol.responders;

import java.util.ArrayList;
import java.util.List;

/**
 * A reader command that also parses the reply to it. The command line is the command name (".iv",
 * ".rd", ".ws" ...) followed by what subclasses append in buildCommandLine. Each reply line is
 * "XX: data": "CS:" echoes the command and begins the response, "ME:" carries a message, and "OK:"
 * or "ER: code" ends it.
 */
public abstract class AsciiSelfResponderCommandBase {
    private final String commandName;
    private AsciiSelfResponderCommandBase synchronousCommandResponder;
    private ICommandResponseLifecycleDelegate responseLifecycleDelegate;
    private boolean captureNonLibraryResponses;
    private boolean successful;
    private String errorCode = "";
    private final List<String> messages = new ArrayList<>();
    private final List<String> response = new ArrayList<>();

    protected AsciiSelfResponderCommandBase(String commandName) {
        this.commandName = commandName;
    }

    public String getCommandName() {
        return commandName;
    }

    /**
     * The responder that receives the reply when this command is executed; by default the
     * command itself.
     */
    public void setSynchronousCommandResponder(AsciiSelfResponderCommandBase responder) {
        synchronousCommandResponder = responder;
    }

    public AsciiSelfResponderCommandBase getSynchronousCommandResponder() {
        return synchronousCommandResponder != null ? synchronousCommandResponder : this;
    }

    public void setResponseLifecycleDelegate(ICommandResponseLifecycleDelegate delegate) {
        responseLifecycleDelegate = delegate;
    }

    /**
     * When true and added to a commander, this responder also gets the replies to commands the
     * app did not send (trigger presses on the reader).
     */
    public void setCaptureNonLibraryResponses(boolean capture) {
        captureNonLibraryResponses = capture;
    }

    public boolean getCaptureNonLibraryResponses() {
        return captureNonLibraryResponses;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<String> getMessages() {
        return messages;
    }

    public List<String> getResponse() {
        return response;
    }

    public String getCommandLine() {
        StringBuilder commandLine = new StringBuilder();
        buildCommandLine(commandLine);
        return commandLine.toString();
    }

    protected void buildCommandLine(StringBuilder commandLine) {
        commandLine.append(commandName);
    }

    /**
     * Called before a reply is delivered.
     */
    public void clearLastResponse() {
        successful = false;
        errorCode = "";
        messages.clear();
        response.clear();
    }

    protected void appendToResponse(String line) {
        response.add(line);
    }

    /**
     * Splits one reply line into its 2-letter header and its data and hands it to
     * processReceivedLine.
     */
    public void receiveLine(String line) {
        String header = line.length() >= 2 ? line.substring(0, 2) : line;
        String data = line.length() > 3 ? line.substring(3).trim() : "";
        try {
            processReceivedLine(line, header, data, true);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Handles the lines every response has (CS, ME, OK, ER) and returns true for them; false for
     * any other line.
     */
    protected boolean processReceivedLine(String fullLine, String header, String data, boolean valid) throws Exception {
        if ("CS".equals(header)) {
            if (responseLifecycleDelegate != null) {
                responseLifecycleDelegate.responseBegan();
            }
            return true;
        }
        if ("ME".equals(header)) {
            messages.add(data);
            return true;
        }
        if ("OK".equals(header) || "ER".equals(header)) {
            successful = "OK".equals(header);
            errorCode = successful ? "" : data;
            if (responseLifecycleDelegate != null) {
                responseLifecycleDelegate.responseEnded();
            }
            return true;
        }
        return false;
    }
}
