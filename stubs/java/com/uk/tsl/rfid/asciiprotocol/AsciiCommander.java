// Stand-in for the TSL ASCII protocol library's AsciiCommander, written for this project's
// callers; not the vendor's code. It plays the reader itself: the transponders in its RF field
// are put there by a test or a try (putTagInField), and each command gets the reply lines a
// reader would send, which the command's own processReceivedLine parses.
package com.uk.tsl.rfid.asciiprotocol;

import android.bluetooth.BluetoothDevice;

import com.uk.tsl.rfid.asciiprotocol.responders.AsciiSelfResponderCommandBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sends commands to a reader over Bluetooth and hands the reply lines to the command (or its
 * synchronous responder). Replies are delivered before executeCommand returns.
 *
 * <p>Reply lines: "CS: command line" first; ".iv" and ".rd" give "EP: epc" per tag; ".ws" writes
 * the -da hex data into the EPC bank (-do word offset, -dl word count, hex) of every tag whose EPC
 * matches -sd (-so bit offset, default 0020, -sl bit length, hex) and says "ME: Write Success";
 * ".rd" and ".ws" with no such tag say "ME: No Transponder found" and "ER: 005"; bad data gives
 * "ME: Parameter error" and "ER: 002". Each reply ends with "OK:" or "ER: code".
 */
public class AsciiCommander {
    private static final List<String> field = new ArrayList<>();

    private final DeviceProperties deviceProperties = new DeviceProperties();
    private final List<AsciiSelfResponderCommandBase> responders = new ArrayList<>();
    private BluetoothDevice device;
    private String licenseKey = "";

    /**
     * Puts a transponder with this EPC (hex digits) into the reader's field.
     */
    public static void putTagInField(String epc) {
        synchronized (field) {
            field.add(epc.toUpperCase());
        }
    }

    public static void removeTagFromField(String epc) {
        synchronized (field) {
            field.remove(epc.toUpperCase());
        }
    }

    public static void clearField() {
        synchronized (field) {
            field.clear();
        }
    }

    /**
     * The EPCs now in the field, after any writes.
     */
    public static List<String> getTagsInField() {
        synchronized (field) {
            return new ArrayList<>(field);
        }
    }

    public void connect(BluetoothDevice btDevice) {
        device = btDevice;
    }

    public void disconnect() {
        device = null;
    }

    public boolean isConnected() {
        return device != null;
    }

    public BluetoothDevice getConnectedDevice() {
        return device;
    }

    public DeviceProperties getDeviceProperties() {
        return deviceProperties;
    }

    public void addResponder(AsciiSelfResponderCommandBase responder) {
        responders.add(responder);
    }

    public void removeResponder(AsciiSelfResponderCommandBase responder) {
        responders.remove(responder);
    }

    /**
     * Sends the command; a disconnected reader answers nothing.
     */
    public void executeCommand(AsciiSelfResponderCommandBase command) {
        if (!isConnected()) {
            return;
        }
        AsciiSelfResponderCommandBase responder = command.getSynchronousCommandResponder();
        List<String> reply = reply(command.getCommandLine());
        responder.clearLastResponse();
        for (String line : reply) {
            responder.receiveLine(line);
        }
    }

    /**
     * The reader's trigger is pulled: it runs an inventory of its own, whose reply goes to the
     * added ".iv" responders that capture non-library responses.
     */
    public void pullTrigger() {
        deliverUnrequested(".iv");
    }

    /**
     * The reader's barcode scanner reads this code; the reply goes to the added ".bc" responders
     * that capture non-library responses.
     */
    public void scanBarcode(String barcode) {
        deliverUnrequested(".bc " + barcode);
    }

    private void deliverUnrequested(String commandLine) {
        if (!isConnected()) {
            return;
        }
        List<String> reply = reply(commandLine);
        String name = commandLine.split(" ")[0];
        for (AsciiSelfResponderCommandBase responder : new ArrayList<>(responders)) {
            if (responder.getCaptureNonLibraryResponses() && name.equals(responder.getCommandName())) {
                responder.clearLastResponse();
                for (String line : reply) {
                    responder.receiveLine(line);
                }
            }
        }
    }

    /**
     * What the reader answers to one command line.
     */
    private List<String> reply(String commandLine) {
        List<String> args = Arrays.asList(commandLine.trim().split("\\s+"));
        List<String> lines = new ArrayList<>();
        lines.add("CS: " + commandLine);
        String name = args.get(0);
        synchronized (field) {
            if (name.equals(".iv")) {
                if (!"on".equals(option(args, "-n"))) {
                    for (String epc : field) {
                        lines.add("EP: " + epc);
                    }
                }
            } else if (name.equals(".rd")) {
                if (field.isEmpty()) {
                    return noTransponder(lines);
                }
                for (String epc : field) {
                    lines.add("EP: " + epc);
                }
            } else if (name.equals(".ws")) {
                return write(args, lines);
            } else if (name.equals(".bc")) {
                lines.add("BC: " + commandLine.substring(4));
            } else if (name.equals(".lk")) {
                if (option(args, "-s") != null) {
                    licenseKey = option(args, "-s").replace("\"", "");
                }
                if (args.contains("-p")) {
                    lines.add("LK: " + licenseKey);
                }
            } else if (!name.equals(".al") && !name.equals(".fd")) {
                lines.add("ME: Unknown command");
                lines.add("ER: 001");
                return lines;
            }
        }
        lines.add("OK:");
        return lines;
    }

    private List<String> write(List<String> args, List<String> lines) {
        String data = option(args, "-da");
        String select = option(args, "-sd");
        int dataStart, dataLength, selectStart, selectLength;
        try {
            dataStart = (hex(option(args, "-do"), 2) - 2) * 4;
            dataLength = hex(option(args, "-dl"), data == null ? 0 : data.length() / 4) * 4;
            selectStart = (hex(option(args, "-so"), 0x20) - 0x20) / 4;
            selectLength = select == null ? 0 : hex(option(args, "-sl"), select.length() * 4) / 4;
        } catch (NumberFormatException e) {
            dataStart = -1;
            dataLength = selectStart = selectLength = 0;
        }
        if (data == null || !data.matches("[0-9A-Fa-f]+") || data.length() != dataLength || dataStart < 0
                || !"epc".equals(option(args, "-db")) || selectStart < 0) {
            lines.add("ME: Parameter error");
            lines.add("ER: 002");
            return lines;
        }
        boolean written = false;
        for (int i = 0; i < field.size(); i++) {
            String epc = field.get(i);
            if (select != null && select.length() >= selectLength && epc.length() >= dataStart
                    && epc.regionMatches(true, selectStart, select, 0, selectLength)) {
                String rest = epc.length() > dataStart + dataLength ? epc.substring(dataStart + dataLength) : "";
                field.set(i, epc.substring(0, dataStart) + data.toUpperCase() + rest);
                lines.add("EP: " + epc);
                written = true;
            }
        }
        if (!written) {
            return noTransponder(lines);
        }
        lines.add("ME: Write Success");
        lines.add("OK:");
        return lines;
    }

    private static List<String> noTransponder(List<String> lines) {
        lines.add("ME: No Transponder found");
        lines.add("ER: 005");
        return lines;
    }

    /**
     * The word after the option, or null when the option is absent or has no value.
     */
    private static String option(List<String> args, String name) {
        int index = args.indexOf(name);
        if (index < 0 || index + 1 >= args.size() || args.get(index + 1).startsWith("-")) {
            return null;
        }
        return args.get(index + 1);
    }

    private static int hex(String value, int absent) {
        return value == null ? absent : Integer.parseInt(value, 16);
    }
}
