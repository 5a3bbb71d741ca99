/*
 * setNextScan reads the idle time from the config DAO and builds the ACTION_SCHEDULE_SCAN
 * broadcast carrying it, then hands that broadcast to AlarmManager. The next scan therefore starts
 * at the broadcast receiver, not here.
 */
package com.dorromex.ble;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.dorromex.ble.interfaces.BleScannerManager;
import com.dorromex.ble.interfaces.ScheduleManager;
import com.dorromex.ble.model.dao.interfaces.ScannerConfigDao;

/**
 * Sets an alarm that sends the scheduled-scan broadcast once the stored idle time has passed.
 */
class ScheduleManagerImpl implements ScheduleManager {

    private final Context mContext;
    private final ScannerConfigDao mScannerConfigDao;

    ScheduleManagerImpl(Context context, ScannerConfigDao scannerConfigDao) {
        mContext = context;
        mScannerConfigDao = scannerConfigDao;
    }

    @Override
    public void setNextScan() {
        // Read on every call, so a changed idle time applies from the next scheduling on; it is in
        // milliseconds, since it is added to elapsedRealtime.
        int idleTime = mScannerConfigDao.load().getIdleTime();
        // Sent to every app that shares the scanner, so each can tell which app scheduled it.
        Intent intent = new Intent(BleScannerManager.ACTION_SCHEDULE_SCAN);
        intent.putExtra(BleScannerManager.EXTRA_APP_ID, mContext.getPackageName());
        intent.putExtra(BleScannerManager.EXTRA_IDLE_TIME, idleTime);
        // One alarm an app: a new one replaces the one still pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts from boot, including deep sleep, and wakes the device;
        // with an idle time of 12000 the broadcast is due about 12 seconds after this call.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + idleTime, pendingIntent);
    }
}
