package com.dorromex.ble.interfaces;

import com.dorromex.ble.le.interfaces.BleScannerListener;
import com.dorromex.ble.model.ScannerConfig;

/**
 * A BLE scanner Manager which allows us to interact with the scanning component of BLE.
 */
public interface BleScannerManager {

    /**
     * Intent actions and extras are matched by exact string, so changing any value breaks senders
     * and receivers still using the old one.
     */
    String ACTION_SCHEDULE_SCAN = "com.dorromex.ble.scanner.ACTION_SCHEDULE_SCAN";
    String ACTION_PERFORM_SCAN = "com.dorromex.ble.scanner.ACTION_PERFORM_SCAN";
    String ACTION_BLE_SCAN_COMPLETE = "com.dorromex.ble.scanner.ACTION_SCAN_COMPLETE";
    /**
     * Extra keys that go with the actions above. The scan results are carried under
     * EXTRA_BLE_SCAN_RESULTS.
     */
    String EXTRA_APP_ID = "com.dorromex.ble.EXTRA_APP_ID";
    String EXTRA_IDLE_TIME = "com.dorromex.ble.EXTRA_IDLE_TIME";
    String EXTRA_BLE_SCAN_RESULTS = "com.dorromex.ble.scanner.SCANNED_BEACONS";

    /**
     * Starts scanning for BLE device events.
     */
    void startScanning();

    /**
     * Stops scanning for BLE device events.
     */
    void stopScanning();

    /**
     * Attached an listener so that scan results can be delivered.
     * @param bleScannerListener the listener to attach.
     */
    void attachListener(BleScannerListener bleScannerListener);

    void setScannerConfig(ScannerConfig scannerConfig);
}
