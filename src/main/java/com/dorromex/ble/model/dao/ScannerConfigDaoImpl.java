package com.dorromex.ble.model.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorromex.ble.model.KnownScanner;
import com.dorromex.ble.model.ScannerConfig;
import com.dorromex.ble.model.dao.interfaces.ScannerConfigDao;
import com.dorromex.utility.Parameter;

import java.util.List;

/**
 * Implementation of a {@link ScannerConfigDao} that provides the ability to store and persist {@link ScannerConfig}
 * objects using an instance of {@link SharedPreferences}.
 *
 */
public class ScannerConfigDaoImpl implements ScannerConfigDao {

    // Private constants:
    private static final String TAG = ScannerConfigDaoImpl.class.getName();
    private static final String SHARED_PREF_NAME = "scanner_config";
    private static final String SCAN_TIME_KEY = "scanner_config.scan_time";
    private static final String IDLE_TIME_KEY = "scanner_config.idle_time";
    private static final String SHOULD_SCAN_KEY = "scanner_config.should_scan";
    private static final String BLUETOOTH_ENABLED_KEY = "scanner_config.bluetooth_enabled";
    private static final String LAST_SCAN_TIME_KEY = "scanner_config.last_scan_time";
    private static final String KNOWN_SCANNERS_KEY = "scanner_config.known_scanners";

    // Fields:
    private final SharedPreferences mSharedPreferences;

    // Public constructors:

    /**
     * Dao provider constructor that accepts an instance of Android {@link Context} required for gaining a reference
     * to the {@link SharedPreferences} instance used for persisting the configuration object.
     * @param context  Any instance of Android {@link Context} that is not null.
     */
    public ScannerConfigDaoImpl(Context context){
        Parameter.isNotNull(context, "Parameter context must not be null.");
        this.mSharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Save a snapshot of the scanner configuration object. Updates any existing configuration values
     * to the configuration snapshot which is passed to this method.
     *
     * @param config  A non-null instance of {@link ScannerConfig} that represents the instructions to be used by
     *                the scanner service that is reading it.
     */
    @Override
    public void save(ScannerConfig config){
        // Only the scan and idle times are written here. The scan flag, Bluetooth flag and last
        // scan time persist only through the update methods. A null config throws
        // NullPointerException on its first getter.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(SCAN_TIME_KEY, config.getScanTime());
        editor.putInt(IDLE_TIME_KEY, config.getIdleTime());
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following load() already sees these values.
        editor.apply();
    }

    /**
     * This method overrides the existing value for 'can scan' - which makes it distinctly 'update' and not part
     * of the overall config save step.
     *
     * @param shouldScan  Whether scanning is enabled or not.
     */
    @Override
    public void updateScanState(boolean shouldScan) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(SHOULD_SCAN_KEY, shouldScan);
        editor.apply();
    }

    /**
     * Stores the current state of the Bluetooth adapter, whether it is enabled or not.
     * @param bluetoothEnabled  True if enabled, false if not.
     */
    @Override
    public void updateBluetoothState(boolean bluetoothEnabled) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(BLUETOOTH_ENABLED_KEY, bluetoothEnabled);
        editor.apply();
    }

    /**
     * Stores the time as given, with no ordering check, so an earlier time overwrites a later one.
     */
    @Override
    public void updateLastScanProcessedTime(long timeInMillis) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(LAST_SCAN_TIME_KEY, timeInMillis);
        editor.apply();
    }

    /**
     * Load a known scanner configuration object, constrained by the known scan period and idle period that
     * are currently set.
     *
     * @return  The scanner configuration most suited to support the timing of scan periods versus idle periods.
     */
    @Override
    public ScannerConfig load() {
        // Stored times go through the ScannerConfig constructor check, so a stored idle time below
        // the stored scan time makes load() throw IllegalArgumentException. Absent keys fall back
        // to 600 and 12000. save() writes both keys together, so they are normally both present or
        // both absent.
        ScannerConfig config = new ScannerConfig(mSharedPreferences.getInt(SCAN_TIME_KEY, ScannerConfig.DEFAULT_SCAN_DURATION),
                                                 mSharedPreferences.getInt(IDLE_TIME_KEY, ScannerConfig.DEFAULT_IDLE_DURATION));
        // An absent flag reads as false, so shouldScan() stays false until both flags have been
        // stored as true.
        config.setScanningEnabled(mSharedPreferences.getBoolean(SHOULD_SCAN_KEY, false));
        config.setBluetoothEnabled(mSharedPreferences.getBoolean(BLUETOOTH_ENABLED_KEY, false));
        // 0 means no processed scan has been recorded yet.
        config.setLastScanTime(mSharedPreferences.getLong(LAST_SCAN_TIME_KEY, 0));
        return config;
    }

    @Override
    public ScannerConfig loadWithKnownScanners() {
        ScannerConfig config = load();
        // Stored as "package:idle time," entries; package names hold neither ':' nor ','.
        for (String entry : mSharedPreferences.getString(KNOWN_SCANNERS_KEY, "").split(",")) {
            if (!entry.isEmpty()) {
                String[] values = entry.split(":");
                config.getKnownScanners().add(new KnownScanner(values[0], Integer.parseInt(values[1])));
            }
        }
        return config;
    }

    @Override
    public void updateKnownScanners(List<KnownScanner> knownScanners) {
        StringBuilder entries = new StringBuilder();
        for (KnownScanner knownScanner : knownScanners) {
            entries.append(knownScanner.getPackageName()).append(':').append(knownScanner.getScanningIdleTime()).append(',');
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KNOWN_SCANNERS_KEY, entries.toString());
        editor.apply();
    }

}
