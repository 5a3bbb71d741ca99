/*
 * Builds scanner parts and wires their dependencies. getScanDecisionHandler, getScheduleManager
 * and getBleScanner each call getScannerConfigDao for a DAO of their own. These parts therefore
 * share no DAO object and see each other's changes only through what their DAOs read and write.
 */
package com.dorromex.ble;

import android.content.Context;

import com.dorromex.ble.interfaces.BleScannerManager;
import com.dorromex.ble.interfaces.BleScannerResultNotifier;
import com.dorromex.ble.interfaces.ScanDecisionHandler;
import com.dorromex.ble.interfaces.ScheduleManager;
import com.dorromex.ble.le.BleScannerImpl;
import com.dorromex.ble.le.interfaces.BleScanner;
import com.dorromex.ble.model.dao.ScannerConfigDaoImpl;
import com.dorromex.ble.model.dao.interfaces.ScannerConfigDao;
import com.dorromex.ble.parser.BleScannerParserImpl;
import com.dorromex.trigger.ble.utils.UtcTimeHelper;
import com.dorromex.utility.HardwareUtil;

/**
 * Process-wide singleton that builds the parts of the BLE scanner. Each call builds new ones, so
 * nothing it returns carries state from an earlier call.
 */
public class DependencyFactory {
    private static DependencyFactory sInstance;
    /**
     * Serves only as the monitor for getInstance.
     */
    private static Object sLock = new Object();

    private DependencyFactory() {
    }

    public static DependencyFactory getInstance() {
        // Creating under the lock makes concurrent first calls receive the same instance.
        synchronized (sLock) {
            if (sInstance == null) {
                sInstance = new DependencyFactory();
            }

            return sInstance;
        }
    }

    /**
     * The app's way in: a scanner manager built on the given context, outside the service
     * lifecycle.
     */
    public BleScannerManager getBleScannerManager(Context context) {
        // BleScannerManagerImpl is also started as a service for ACTION_PERFORM_SCAN, so an
        // instance built here and one the system starts can exist side by side.
        return new BleScannerManagerImpl(context);
    }

    public ScannerConfigDao getScannerConfigDao(Context context) {
        return new ScannerConfigDaoImpl(context);
    }

    public ScanDecisionHandler getScanDecisionHandler(Context context) {
        // The handler receives this app's package name, which is the same id that
        // ScheduleManagerImpl puts into EXTRA_APP_ID.
        return new ScanDecisionHandlerImpl(getScannerConfigDao(context), context.getPackageName(), new UtcTimeHelper());
    }

    /**
     * Package-private, so only code in com.dorromex.ble can obtain it.
     */
    PermissionUtil getPermissionUtil() {
        return new PermissionUtil();
    }

    public HardwareUtil getHardwareUtil() {
        return new HardwareUtil();
    }

    public ScheduleManager getScheduleManager(Context context) {
        return new ScheduleManagerImpl(context, getScannerConfigDao(context));
    }

    public BleScannerResultNotifier getBleScannerNotifier(Context context) {
        return new BleScannerResultNotifierImpl(context);
    }

    public BleScanner getBleScanner(Context context) {
        return new BleScannerImpl(context, new BleScannerParserImpl(), getScannerConfigDao(context));
    }
}
