package com.dorromex.ble.model.dao.interfaces;

import com.dorromex.ble.model.KnownScanner;
import com.dorromex.ble.model.ScannerConfig;

import java.util.List;

/**
 * Interface for defining methods for saving and loading scanner configurations.
 *
 */
public interface ScannerConfigDao {

    /**
     * Save the scanner configuration object.
     * @param config   A representation of the scanner configuration object with any updates included.
     */
    void save(ScannerConfig config);

    /**
     * Updates the state of whether the config allows a scan to be performed.
     * @param shouldScan  Whether a scan should be performed.
     */
    void updateScanState(boolean shouldScan);

    /**
     * Updates the state of whether Bluetooth is enabled.
     * @param bluetoothEnabled  Whether Bluetooth is enabled.
     */
    void updateBluetoothState(boolean bluetoothEnabled);

    /**
     * Record the time of the most recent scan that was processed.
     * @param timeInMillis  The time at the moment of completion of a scan.
     */
    void updateLastScanProcessedTime(long timeInMillis);

    /**
     * @return  The most recent scanner configuration.
     */
    ScannerConfig load();

    /**
     * @return  The most recent scanner configuration, with the stored known scanners.
     */
    ScannerConfig loadWithKnownScanners();

    /**
     * Stores the apps known to share the scanner, in the given order.
     * @param knownScanners  The known scanners, the master first.
     */
    void updateKnownScanners(List<KnownScanner> knownScanners);
}
