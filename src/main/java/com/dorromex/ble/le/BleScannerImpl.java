/*
 * Runs timed Bluetooth LE scans and reports the distinct beacon events found in each one.
 * startScanning starts a low-latency scan and posts a delayed stop to the handler. Each result in
 * between is parsed by the injected parser and added to a set. When the scan time from the stored
 * config ends, the set is copied to the listener and then cleared. The LE scanner is looked up
 * lazily on the first start or stop, and every start and stop call is skipped while the adapter is
 * off.
 */
package com.dorromex.ble.le;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.dorromex.ble.le.interfaces.BleScanner;
import com.dorromex.ble.le.interfaces.BleScannerListener;
import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.model.ScannerConfig;
import com.dorromex.ble.model.dao.interfaces.ScannerConfigDao;
import com.dorromex.ble.parser.interfaces.BleScannerParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Implementation of the Ble scanner. It receives the scan result from the {@link android.bluetooth.le.BluetoothLeScanner}
 * and parses the results in to a {@link BeaconEvent} before returning to the listener.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BleScannerImpl extends ScanCallback implements BleScanner {

    /**
     * Loaded once from the DAO in the constructor; its scan time sets how long each scan runs
     * before results are delivered.
     */
    private final ScannerConfig mScannerConfig;

    private Context mContext;
    private Handler mHandler;
    private BleScannerListener mListener;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mLeScanner;

    private BleScannerParser mParser;
    /**
     * Holds the events found during the current scan. Because it is a set, repeats collapse
     * according to BeaconEvent equality, and it is emptied after each delivery.
     */
    private Set<BeaconEvent> mDiscoveredBeaconEvents;
    /**
     * Never filled, so startScan applies no filter and every advertisement seen reaches
     * onScanResult.
     */
    private ArrayList<ScanFilter> mScanFilters;
    private ScanSettings mScanSetting;

    public BleScannerImpl(Context context, BleScannerParser parser, ScannerConfigDao scannerConfigDao) {
        mContext = context;
        mParser = parser;
        mScannerConfig = scannerConfigDao.load();
        mScanSetting = getScanSettings();
        mScanFilters = new ArrayList<>();
        // The no-argument Handler uses the looper of the thread that constructs this object, so
        // the delayed stop and completion run on that thread.
        mHandler = new Handler();
        mDiscoveredBeaconEvents = new HashSet<>();
    }

    @Override
    public void startScanning() {
        scanLeDevice(true);
    }

    @Override
    public void stopScanning() {
        scanLeDevice(false);
    }

    @Override
    public void setScanListener(BleScannerListener bleScannerListener) {
        mListener = bleScannerListener;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        // The device, raw advertisement bytes and signal strength go to the parser. A null return
        // means the advertisement is not a recognised beacon, and it is dropped.
        BeaconEvent beaconEvent = mParser.parseDevice(result.getDevice(), result.getScanRecord().getBytes(), result.getRssi());
        if (beaconEvent != null) {
            //The set disregards duplicate discoveries.
            mDiscoveredBeaconEvents.add(beaconEvent);
        }
    }

    private void scanLeDevice(final boolean enable) {
        // Looks up the adapter and LE scanner on the first call only; later calls reuse them.
        initialiseLeScanner(mContext);

        if (enable) {
            // Stops scanning after a pre-defined scan period. An earlier scan's pending stop is
            // cancelled first, so it cannot end this scan early.
            mHandler.removeCallbacksAndMessages(null);
            // After the config's scan time, this stops the scan if the adapter is on. It then
            // delivers results even when the adapter was off, so the listener still gets a
            // possibly empty list.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBluetoothAdapter.isEnabled()) {
                        mLeScanner.stopScan(BleScannerImpl.this);
                    }
                    completeLeScan();
                }
            }, mScannerConfig.getScanTime());

            if (mBluetoothAdapter.isEnabled()) {
                mLeScanner.startScan(mScanFilters, mScanSetting, this);
            }
        } else {
            // Stops the radio scan only. A completion posted by an earlier start stays queued and
            // still delivers results when its scan period ends.
            if (mBluetoothAdapter.isEnabled()) {
                mLeScanner.stopScan(this);
            }
        }
    }

    protected ScanSettings getScanSettings() {
        return new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
    }

    private void initialiseLeScanner(Context context) {
        if (mLeScanner == null) {
            //Initiate the scanner
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            mLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        }
    }

    private void completeLeScan() {
        // Results are handed over, and the set cleared, only while a listener is attached. Without
        // one, events carry over into the next delivery. The listener gets a copy, so clearing the
        // set afterwards does not empty its list.
        if(mListener != null) {
            mListener.onScanComplete(new ArrayList<BeaconEvent>(mDiscoveredBeaconEvents));
            mDiscoveredBeaconEvents.clear();
        }
    }
}
