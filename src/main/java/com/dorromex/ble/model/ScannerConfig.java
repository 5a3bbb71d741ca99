package com.dorromex.ble.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a set of values defining the behaviour of the scanner service.
 *
 */
public class ScannerConfig {

    /**
     * Defaults satisfy the constructor rule that the idle period is not shorter than the scan
     * period, so the no-argument constructor needs no check.
     */
    public static final int DEFAULT_SCAN_DURATION = 600;
    public static final int DEFAULT_IDLE_DURATION = 12000;

    private int mScanPeriod;
    private int mScanIdlePeriod;
    private boolean mShouldScan;
    private boolean mBluetoothEnabled;
    private long mLastScanTime;
    private List<KnownScanner> mKnownScanners = new ArrayList<>();

    public ScannerConfig(){
        mScanPeriod = DEFAULT_SCAN_DURATION;
        mScanIdlePeriod = DEFAULT_IDLE_DURATION;
    }

    public ScannerConfig(int scanTime, int scanIdlePeriod){
        // Only an idle period strictly shorter than the scan period is rejected: (600, 500)
        // throws, (600, 600) is accepted.
        if(scanIdlePeriod < scanTime){
            throw new IllegalArgumentException("Scan idle period must not be less than the scan period.");
        }
        mScanPeriod = scanTime;
        mScanIdlePeriod = scanIdlePeriod;
    }

    /** Get the time that a scan should take. */
    public int getScanTime(){
        return mScanPeriod;
    }

    /** Get the time that the scanner should wait between scans. */
    public int getIdleTime(){
        return mScanIdlePeriod;
    }

    /** Whether the scanner should attempt to perform a scan. */
    public boolean shouldScan(){
        // Both flags start false, so a new config never scans until both setters have been called
        // with true.
        return mShouldScan && mBluetoothEnabled;
    }

    /** State whether a scan should be performed. */
    public void setScanningEnabled(boolean shouldScan){
        mShouldScan = shouldScan;
    }

    /** Informs the config whether bluetooth is enabled or disabled. */
    public void setBluetoothEnabled(boolean bluetoothEnabled){
        mBluetoothEnabled = bluetoothEnabled;
    }

    /** The time representing when the last scan was processed. */
    public long getLastScanTime(){
        return mLastScanTime;
    }

    /** Store the time when the last scan was processed. */
    public void setLastScanTime(long lastScanTime){
        mLastScanTime = lastScanTime;
    }

    /** The apps that share the scanner; a list to add to, never null. */
    public List<KnownScanner> getKnownScanners(){
        return mKnownScanners;
    }
}
