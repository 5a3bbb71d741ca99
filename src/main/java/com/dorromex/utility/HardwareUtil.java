/*
 * Reads Bluetooth state through an instance method that DependencyFactory hands out.
 */
package com.dorromex.utility;

import android.bluetooth.BluetoothAdapter;

/**
 * Reads the state of the device's hardware.
 */
public class HardwareUtil {

    /**
     * False on devices without Bluetooth.
     */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The null test runs first, so isEnabled is never called when there is no adapter.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }
}
