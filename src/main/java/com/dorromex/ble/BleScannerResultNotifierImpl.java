/*
 * Results reach the app as one broadcast limited to this package. notifyListeners packs the beacon
 * list under EXTRA_BLE_SCAN_RESULTS. Each attachListener call registers its own receiver for
 * ACTION_BLE_SCAN_COMPLETE on mContext, which unpacks that extra and calls its listener. Both
 * sides must use the same action and extra key, or attached listeners hear nothing.
 */
package com.dorromex.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorromex.ble.interfaces.BleScannerManager;
import com.dorromex.ble.interfaces.BleScannerResultNotifier;
import com.dorromex.ble.le.interfaces.BleScannerListener;
import com.dorromex.ble.model.BeaconEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends scan results as the scan-complete broadcast, so a listener attached in the app also gets
 * what the scanner service found.
 */
class BleScannerResultNotifierImpl implements BleScannerResultNotifier {

    private final Context mContext;

    BleScannerResultNotifierImpl(Context context) {
        mContext = context;
    }

    @Override
    public void attachListener(final BleScannerListener listener) {
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // If the extra is missing, the listener is called with null rather than with an
                // empty list.
                List<BeaconEvent> scanResult = intent.getParcelableArrayListExtra(BleScannerManager.EXTRA_BLE_SCAN_RESULTS);
                listener.onScanComplete(scanResult);
            }
        }, new IntentFilter(BleScannerManager.ACTION_BLE_SCAN_COMPLETE));
    }

    @Override
    public void notifyListeners(List<BeaconEvent> scanResult) {
        Intent intent = new Intent(BleScannerManager.ACTION_BLE_SCAN_COMPLETE);
        // The results stay within this app.
        intent.setPackage(mContext.getPackageName());
        // The extra needs an ArrayList, so any List is copied into one; an empty result still
        // sends a broadcast with an empty list.
        intent.putParcelableArrayListExtra(BleScannerManager.EXTRA_BLE_SCAN_RESULTS, new ArrayList<>(scanResult));
        mContext.sendBroadcast(intent);
    }
}
