package com.dorromex.ble.parser.interfaces;

import android.bluetooth.BluetoothDevice;

import com.dorromex.ble.model.BeaconEvent;

/**
 * Turns an advertisement into a {@link BeaconEvent}.
 */
public interface BleScannerParser {

    /**
     * @return the beacon advertised in the scan record, null if the record is no beacon
     */
    BeaconEvent parseDevice(BluetoothDevice device, byte[] scanRecord, int rssi);
}
