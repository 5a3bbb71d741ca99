/*
 * Long-running service that drives the BLE scanner according to the stored scanner configuration
 * and forwards results to attached listeners. Its collaborators are resolved once, in onCreate or
 * the context constructor. resolveDependencies registers this object as the scanner's listener, so
 * completed scans arrive in onScanComplete and are passed to the notifier. Each start command
 * re-reads the configuration and, if it allows scanning, starts the scanner and schedules the next
 * cycle. Below API 18, startScanning and stopScanning only log a warning; otherwise they persist
 * the Bluetooth and scan state.
 */
package com.dorromex.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.dorromex.ble.interfaces.BleScannerManager;
import com.dorromex.ble.interfaces.BleScannerResultNotifier;
import com.dorromex.ble.interfaces.ScheduleManager;
import com.dorromex.ble.le.interfaces.BleScanner;
import com.dorromex.ble.le.interfaces.BleScannerListener;
import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.model.ScannerConfig;
import com.dorromex.ble.model.dao.interfaces.ScannerConfigDao;
import com.dorromex.utility.Parameter;

import java.util.List;

public class BleScannerManagerImpl extends Service implements BleScannerManager, BleScannerListener {

    public static final String API_WARNING = "Android level 18 or over required for scanning BLE beacons";
    private static final String TAG = BleScannerManagerImpl.class.getSimpleName();
    private static final int SUPPORTED_ANDROID_VERSION_CODE = 18;
    private Context mContext;
    private BleScannerResultNotifier mNotifier;
    private BleScanner mScanner;
    private ScannerConfigDao mScannerConfigDao;
    private ScheduleManager mScheduleManager;

    public BleScannerManagerImpl() {

    }

    /**
     * Lets the object be built outside the service lifecycle; a null context fails the Parameter
     * check before any dependency is resolved.
     */
    BleScannerManagerImpl(Context context) {
        Parameter.isNotNull(context, "Parameter context must not be null.");
        mContext = context;
        resolveDependencies(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        resolveDependencies(mContext);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startScanIfEnabled();
        // START_STICKY asks the system to restart the service after it is killed, and the restart
        // runs onStartCommand again, which re-checks the configuration.
        return START_STICKY;
    }

    @Override
    public void startScanning() {
        // BLE scanning needs API level 18; older devices only log API_WARNING and persist nothing.
        if (Build.VERSION.SDK_INT >= SUPPORTED_ANDROID_VERSION_CODE) {
            Log.d(TAG, "Starting scanning.");
            mScannerConfigDao.updateBluetoothState(isBluetoothEnabled());
            mScannerConfigDao.updateScanState(true);
            startScanIfEnabled();
        } else {
            Log.w(TAG, API_WARNING);
        }
    }

    @Override
    public void stopScanning() {
        if (Build.VERSION.SDK_INT >= SUPPORTED_ANDROID_VERSION_CODE) {
            Log.d(TAG, "Stopping scanning.");
            // The stop check reads the stored configuration before the scan state is set to false
            // below.
            stopScanIfEnabled();
            mScannerConfigDao.updateScanState(false);
        } else {
            Log.w(TAG, API_WARNING);
        }
    }

    @Override
    public void attachListener(BleScannerListener listener) {
        Parameter.isNotNull(listener, "Parameter listener must not be null.");
        Log.d(TAG, "Attaching listener, " + listener.getClass());
        mNotifier.attachListener(listener);
    }

    @Override
    public void onScanComplete(List<BeaconEvent> scanResult) {
        Parameter.isNotNull(scanResult, "Parameter scanResult must not be null.");
        mNotifier.notifyListeners(scanResult);
    }

    @Override
    public void setScannerConfig(ScannerConfig config) {
        Parameter.isNotNull(config, "Parameter config must not be null.");
        mScannerConfigDao.save(config);
    }

    private void startScanIfEnabled() {
        if (mScannerConfigDao.load().shouldScan()) {
            mScanner.startScanning();
            // The next scan is scheduled only when this scan started, unlike the intent service,
            // which schedules after every handled cycle.
            mScheduleManager.setNextScan();
        }
    }

    private void stopScanIfEnabled() {
        if (mScannerConfigDao.load().shouldScan()){
            mScanner.stopScanning();
        }
    }

    private void resolveDependencies(Context context) {
        DependencyFactory dependencyFactory = getDependencyManager();
        mNotifier = dependencyFactory.getBleScannerNotifier(context);
        mScanner = dependencyFactory.getBleScanner(context);
        // Must follow the scanner lookup; it routes scan results back to onScanComplete.
        mScanner.setScanListener(this);
        mScannerConfigDao = dependencyFactory.getScannerConfigDao(context);
        mScheduleManager = dependencyFactory.getScheduleManager(context);
    }

    private boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        // getDefaultAdapter returns null on devices without Bluetooth, which is reported as
        // disabled.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    protected BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    protected DependencyFactory getDependencyManager() {
        return DependencyFactory.getInstance();
    }
}
