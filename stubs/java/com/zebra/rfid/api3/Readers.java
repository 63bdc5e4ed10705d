// Stand-in for the Zebra RFID API 3 (com.zebra.rfid.api3), written for this project's callers;
// not the vendor's code.
package com.zebra.rfid.api3;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds readers over a transport. The readers that exist are the ones a test or a try has
 * registered (test hooks, not vendor API):
 *   ReaderDevice device = Readers.addAvailableReader("RFD8500 12345", "00:11:22:33:44:55");
 *   Readers.clearAvailableReaders();
 * Registered readers are Bluetooth handhelds: ENUM_TRANSPORT.BLUETOOTH lists them all, and any
 * other transport throws InvalidUsageException, as there is no reader service behind it.
 * A device stays the same object, with the same RFIDReader, for as long as it is registered.
 */
public class Readers {
    private static final List<ReaderDevice> AVAILABLE = new ArrayList<>();
    private final ENUM_TRANSPORT transport;
    private boolean disposed;

    public Readers(Context context, ENUM_TRANSPORT transport) {
        this.transport = transport;
    }

    public static synchronized ReaderDevice addAvailableReader(String name, String address) {
        ReaderDevice device = new ReaderDevice(name, address);
        AVAILABLE.add(device);
        return device;
    }

    public static synchronized void clearAvailableReaders() {
        AVAILABLE.clear();
    }

    public ArrayList<ReaderDevice> GetAvailableRFIDReaderList() throws InvalidUsageException {
        if (disposed) {
            throw new InvalidUsageException("Readers has been disposed");
        }
        if (transport != ENUM_TRANSPORT.BLUETOOTH) {
            throw new InvalidUsageException("no reader service on transport " + transport);
        }
        synchronized (Readers.class) {
            return new ArrayList<>(AVAILABLE);
        }
    }

    public void Dispose() {
        disposed = true;
    }
}
