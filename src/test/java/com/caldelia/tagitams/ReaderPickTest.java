/*
 * Exercises device selection on BlueetoothScanActivity under Robolectric. The Bluetooth adapter is
 * switched on before each test, bonded devices are handed to the shadow adapter before the
 * activity is built, and scan results arrive as broadcasts sent through the activity. listed reads
 * the list adapter's items back as names, and pick clicks a row by position. The checks then look
 * at the next started activity and its extras, the app's commander and reader state, and the
 * latest dialog. The tests show that only devices with the READER class value are listed, and that
 * an empty scan leaves a single "Not Found" row.
 */
package com.caldelia.tagitams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caldelia.tagitams.holders.BluetoothDevicesHolder;
import com.zebra.rfid.api3.Readers;

import dmax.dialog.SpotsDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Picking a reader on BlueetoothScanActivity. */
public class ReaderPickTest extends AppTestBase {
    /**
     * Bluetooth class values given to the fake devices; the tests show READER devices listed and
     * PHONE devices left out, whether bonded or found by a scan.
     */
    private static final int READER = 0x1f00, PHONE = 0x020c;

    @Before
    public void bluetoothOn() {
        // Enabled before each test so the adapter is on when the activity is built and when a scan
        // is started.
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    /**
     * Builds a shadow device with a name and class; BluetoothClass is created by reflection,
     * through its constructor taking the int class value.
     */
    private static BluetoothDevice device(String name, String address, int btClass) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, btClass)));
        return device;
    }

    /**
     * Bonded devices must be set before setup(), since the list is checked straight after
     * building, with no scan.
     */
    private static BlueetoothScanActivity openWithPaired(BluetoothDevice... paired) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(paired)));
        return Robolectric.buildActivity(BlueetoothScanActivity.class).setup().get();
    }

    /**
     * Returns the names in adapter order; every item is a BluetoothDevicesHolder, including the
     * placeholder row left by an empty scan.
     */
    private static List<String> listed(BlueetoothScanActivity activity) {
        ListView list = activity.findViewById(R.id.bluetooth_listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((BluetoothDevicesHolder) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Clicks through the ListView's own item-click path with no row view; the position is also
     * passed as the row id.
     */
    private static void pick(BlueetoothScanActivity activity, int position) {
        ListView list = activity.findViewById(R.id.bluetooth_listview);
        list.performItemClick(null, position, position);
    }

    /**
     * Depth-first search of a view tree for a TextView whose text equals the given string; it is
     * used on the decor view of the latest dialog.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anotherReaderOpensTheMenuWithItsAddress() {
        BlueetoothScanActivity activity = openWithPaired(device("R900 1", "00:11:22:33:44:01", READER),
                device("Phone", "00:11:22:33:44:02", PHONE));
        // The phone is bonded too, but it is left out of the list.
        assertEquals(Arrays.asList("R900 1"), listed(activity));
        pick(activity, 0);
        Intent intent = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // RFID_ADDR carries the picked address; building MainActivity from this intent then leaves
        // the app's commander connected to that same device.
        assertEquals("00:11:22:33:44:01", intent.getStringExtra("RFID_ADDR"));
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals("00:11:22:33:44:01", TagitApp.getInstance().getCommander().getConnectedDevice().getAddress());
    }

    @Test
    public void scanAddsFoundReadersOnly() {
        BlueetoothScanActivity activity = openWithPaired(device("R900 1", "00:11:22:33:44:01", READER));
        // login_button starts the scan. The devices below then arrive as ACTION_FOUND broadcasts,
        // and one of them is already bonded.
        activity.findViewById(R.id.login_button).performClick();
        for (BluetoothDevice found : new BluetoothDevice[] {device("R900 1", "00:11:22:33:44:01", READER),
                device("R900 2", "00:11:22:33:44:03", READER), device("Headset", "00:11:22:33:44:04", PHONE)}) {
            activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        }
        // After discovery finishes the button is enabled again, which is what the wait below
        // watches for.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        waitUntil(() -> activity.findViewById(R.id.login_button).isEnabled());
        // The bonded R900 1, found again by the scan, is listed only once, and the headset is
        // dropped.
        assertEquals(Arrays.asList("R900 1", "R900 2"), listed(activity));
    }

    @Test
    public void emptyScanShowsNotFoundWhichOpensNothing() {
        BlueetoothScanActivity activity = openWithPaired();
        activity.findViewById(R.id.login_button).performClick();
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // With nothing bonded or found, the list holds one placeholder row, and picking it starts
        // no activity.
        waitUntil(() -> listed(activity).equals(Arrays.asList("Not Found")));
        pick(activity, 0);
        assertNull(nextStartedClass(activity));
    }

    @Test
    public void zebraReaderConnectsThroughTheApp() {
        BlueetoothScanActivity activity = openWithPaired(device("RFD8500 123", "00:11:22:33:44:05", READER));
        pick(activity, 0);
        // No Zebra reader answers yet.
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof SpotsDialog) && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "RFID Scanner Connection Failed!"));
        // Registering a reader with the same name and address lets the second pick connect.
        Readers.addAvailableReader("RFD8500 123", "00:11:22:33:44:05");
        pick(activity, 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Connected!", sweetTitle());
        assertTrue(TagitApp.getInstance().getReader().isConnected());
        // MainActivity is started only after the "Connected!" dialog is confirmed.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedClass(activity));
    }

    @Test
    public void transferButtonOpensTransferMenu() {
        BlueetoothScanActivity activity = openWithPaired();
        // The transfer button starts MainActivityM without any reader being picked.
        activity.findViewById(R.id.assetTransfer).performClick();
        assertEquals(MainActivityM.class.getName(), nextStartedClass(activity));
    }
}
