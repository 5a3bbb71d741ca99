/*
 * One method, so a method reference such as a list's addAll can act as the listener.
 */
package com.dorromex.ble.le.interfaces;

import com.dorromex.ble.model.BeaconEvent;

import java.util.List;

/**
 * Receives the beacons found in one scan.
 */
public interface BleScannerListener {

    void onScanComplete(List<BeaconEvent> scanResult);
}
