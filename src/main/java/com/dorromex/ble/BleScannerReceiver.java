/*
 * Forwards every broadcast it gets by copying the intent and pointing the copy at the service.
 */
package com.dorromex.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the scheduled-scan, boot-completed and Bluetooth state broadcasts and hands each on to
 * {@link BleScannerIntentService}, which decides what to do.
 */
public class BleScannerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The copy keeps the action and extras the service reads; setClass changes only the
        // target.
        Intent serviceIntent = new Intent(intent);
        serviceIntent.setClass(context, BleScannerIntentService.class);
        context.startService(serviceIntent);
    }
}
