package com.caldelia.tagitams.holders;

/**
 * A Bluetooth reader in the scan list: name, address, the summary whose value is handed on as the
 * reader address, and a status text such as "paired".
 */
public class BluetoothDevicesHolder {
    private String Name, Address, Summary, Status;
    private int Type;

    public BluetoothDevicesHolder(String name, String address, String summary, String status, int type) {
        this.Name = name;
        this.Address = address;
        this.Summary = summary;
        this.Status = status;
        this.Type = type;
    }

    public String getName() {
        return Name;
    }

    public String getAddress() {
        return Address;
    }

    public String getSummary() {
        return Summary;
    }

    public String getStatus() {
        return Status;
    }
}
