/*
 * startScanning and stopScanning bracket a scan, and its results go to the listener given to
 * setScanListener.
 */
package com.dorromex.ble.le.interfaces;

/**
 * Scans for BLE beacons and reports them to its listener when the scan time ends.
 */
public interface BleScanner {

    void startScanning();

    void stopScanning();

    void setScanListener(BleScannerListener bleScannerListener);
}
