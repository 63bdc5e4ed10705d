// Stand-in for the TSL/R900 Bluetooth event listener interface, written for this project's
// callers (BlueetoothScanActivity); not the vendor's code.
package com.uk.tsl.rfid.asciiprotocol;

import android.bluetooth.BluetoothDevice;

/**
 * Bluetooth discovery and connection events of a reader manager.
 */
public interface OnBtEventListener {
    void onBtFoundNewDevice(BluetoothDevice btDevice);

    void onBtScanCompleted();

    void onBtDataSent(byte[] bytes);

    void onNotifyBtDataRecv();

    void onBtConnected(BluetoothDevice btDevice);

    void onBtDataTransException(BluetoothDevice btDevice, String reason);

    void onBtConnectFail(BluetoothDevice btDevice, String reason);

    void onBtDisconnected(BluetoothDevice btDevice);
}
