/*
 * Lists Bluetooth devices, one row per holder object, showing the name, the address and a status
 * text. Rows are recycled through a small holder kept in each row's tag. The first time a row is
 * built, its text views are found once. Later calls reuse that holder and overwrite the three
 * texts for the new position. Count, item and id all come from the device list given to the
 * constructor, which is also the superclass's backing list.
 */
package com.caldelia.tagitams.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.caldelia.tagitams.R;
import com.caldelia.tagitams.holders.BluetoothDevicesHolder;

import java.util.ArrayList;

public class BlueToothDevicesListAdapter extends ArrayAdapter<BluetoothDevicesHolder> {

    private Activity activity;
    /**
     * The device list shared with the superclass; rows are read from it by position on every
     * getView call.
     */
    private ArrayList<BluetoothDevicesHolder> bluetoothdevices;

    public BlueToothDevicesListAdapter(Activity activity, int textViewResourceId,
                                       ArrayList<BluetoothDevicesHolder> bluetoothdevices) {
        super(activity, textViewResourceId, bluetoothdevices);
        this.activity = activity;
        this.bluetoothdevices = bluetoothdevices;

    }

    /**
     * Per-row cache of views. Only the three text views are looked up and filled in getView.
     */
    public class Holder {
        public TextView bluetooth_name, bluetooth_summary, paired;
        public ImageView bluetooth_type_image;
    }

    /**
     * Points to the holder of whichever row was bound last; getView reassigns it before use.
     */
    private Holder holder;

    @NonNull
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // With no recycled row, the layout is inflated with no parent and the holder is attached
        // as its tag. A recycled row brings back the holder it was given when it was first built.
        if (view == null) {
            view = View.inflate(activity, R.layout.bluetooth_holder, null);
            holder = new Holder();


            holder.bluetooth_name = (TextView) view.findViewById(R.id.bluetooth_name);
            holder.bluetooth_summary = (TextView) view.findViewById(R.id.bluetooth_summary);
            holder.paired = (TextView) view.findViewById(R.id.paired);


            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // All three texts are set on every call, so a recycled row shows nothing from the device
        // it showed before.
        holder.bluetooth_name.setText(bluetoothdevices.get(position).getName());
        holder.bluetooth_summary.setText(bluetoothdevices.get(position).getAddress());
        holder.paired.setText(bluetoothdevices.get(position).getStatus());


        return view;
    }

    @Override
    public int getCount() {
        return bluetoothdevices.size();
    }

    @Override
    public BluetoothDevicesHolder getItem(int position) {
        return bluetoothdevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position.
        return position;
    }
}
