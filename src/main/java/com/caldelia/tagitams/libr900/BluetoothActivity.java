package com.caldelia.tagitams.libr900;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.uk.tsl.rfid.asciiprotocol.OnBtEventListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the reader-picking screen. mR900Manager lists the paired devices and scans for others
 * with the phone's Bluetooth adapter. The listener set with setOnBtEventListener is told of each
 * device a scan finds, of the end of the scan, and of devices connecting and disconnecting.
 */
public class BluetoothActivity extends Activity {

    protected static final String TAG = "BluetoothActivity";

    protected R900Manager mR900Manager;

    private OnBtEventListener mOnBtEventListener;

    private BroadcastReceiver mBtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mOnBtEventListener == null) {
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                mOnBtEventListener.onBtFoundNewDevice(device);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                mOnBtEventListener.onBtScanCompleted();
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                mOnBtEventListener.onBtConnected(device);
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                mOnBtEventListener.onBtDisconnected(device);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mR900Manager = new R900Manager();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(mBtReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBtReceiver);
        mR900Manager.stopDiscovery();
        super.onDestroy();
    }

    public void setOnBtEventListener(OnBtEventListener listener) {
        mOnBtEventListener = listener;
    }

    /**
     * Starts a scan; if it cannot start (no adapter, or Bluetooth off) the scan ends at once.
     */
    public void scanBluetoothDevice() {
        if (!mR900Manager.startDiscovery() && mOnBtEventListener != null) {
            mOnBtEventListener.onBtScanCompleted();
        }
    }

    /**
     * The phone's Bluetooth adapter, as the reader-picking screen uses it.
     */
    public static class R900Manager {

        private BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

        public Set<BluetoothDevice> queryPairedDevices() {
            return mAdapter == null ? new HashSet<BluetoothDevice>() : mAdapter.getBondedDevices();
        }

        public boolean startDiscovery() {
            return mAdapter != null && mAdapter.startDiscovery();
        }

        public void stopDiscovery() {
            if (mAdapter != null) {
                mAdapter.cancelDiscovery();
            }
        }
    }
}
