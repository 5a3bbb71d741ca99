/*
 * Reacts to scheduled-scan, boot-completed and Bluetooth state-changed broadcasts on the
 * IntentService worker thread. It keeps the stored Bluetooth state current and decides whether to
 * start a scan. Each handled action leads to startScanIfEnabled, except a Bluetooth change to a
 * state other than on, which only records that state. When location permission is granted and the
 * decision handler agrees, the scan is handed off by starting BleScannerManagerImpl with the
 * perform-scan action. Collaborators are fetched from DependencyFactory for each intent.
 */
package com.dorromex.ble;

import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.dorromex.ble.interfaces.BleScannerManager;
import com.dorromex.ble.interfaces.ScanDecisionHandler;
import com.dorromex.ble.interfaces.ScheduleManager;
import com.dorromex.ble.model.ScannerConfig;
import com.dorromex.ble.model.dao.interfaces.ScannerConfigDao;
import com.dorromex.utility.HardwareUtil;

public class BleScannerIntentService extends IntentService {

    public BleScannerIntentService() {
        super(BleScannerIntentService.class.getSimpleName());
    }

    public BleScannerIntentService(String name) {
        super(BleScannerIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored, and so is any action other than the three matched below.
        if (intent != null) {
            Context context = getContext();
            DependencyFactory dependencyFactory = getDependencyManager();
            ScannerConfigDao configDao = dependencyFactory.getScannerConfigDao(context);
            ScanDecisionHandler scanDecisionHandler = dependencyFactory.getScanDecisionHandler(context);
            PermissionUtil permissionUtil = dependencyFactory.getPermissionUtil();
            HardwareUtil hardwareUtil = dependencyFactory.getHardwareUtil();
            String action = intent.getAction();

            if (BleScannerManager.ACTION_SCHEDULE_SCAN.equals(action)) {
                startScanIfEnabled(permissionUtil, intent, scanDecisionHandler, context);
            } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                // The boot broadcast carries no adapter state, so the stored flag is refreshed
                // from the hardware before the scan decision.
                configDao.updateBluetoothState(hardwareUtil.isBluetoothEnabled());
                startScanIfEnabled(permissionUtil, intent, scanDecisionHandler, context);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                boolean bluetoothEnabled = isBluetoothEnabled(intent);
                configDao.updateBluetoothState(bluetoothEnabled);
                if (bluetoothEnabled) {
                    startScanIfEnabled(permissionUtil, intent, scanDecisionHandler, context);
                }
            }
        }
    }

    private void startScanIfEnabled(PermissionUtil permissionUtil, Intent intent, ScanDecisionHandler scanDecisionHandler, Context context) {
        // The permission check comes first, so without permission the decision handler is never
        // consulted for this intent.
        if (permissionUtil.hasLocationPermission(context) && shouldScan(intent, scanDecisionHandler)) {
            startScan(context);
        }
        // Runs whether or not a scan started, so a denied permission or a negative decision still
        // leaves the next scan scheduled.
        scheduleNextScan(context);
    }

    private void scheduleNextScan(Context context) {
        ScheduleManager scheduleManager = getDependencyManager().getScheduleManager(context);
        scheduleManager.setNextScan();
    }

    private boolean shouldScan(Intent intent, ScanDecisionHandler scanDecisionHandler) {
        String packageNameFromIntent = intent.getStringExtra(BleScannerManager.EXTRA_APP_ID);
        // The default idle time applies only when the extra is absent.
        int packageScanningTime = intent.getIntExtra(BleScannerManager.EXTRA_IDLE_TIME, ScannerConfig.DEFAULT_IDLE_DURATION);

        return scanDecisionHandler.shouldScan(packageNameFromIntent, packageScanningTime);
    }

    private boolean isBluetoothEnabled(Intent intent) {
        // A missing state extra yields -1, which never matches STATE_ON, so it counts as disabled;
        // intermediate states such as turning on also count as disabled.
        return intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON;
    }

    private void startScan(Context context) {
        Intent intent = new Intent(context, BleScannerManagerImpl.class);
        intent.setAction(BleScannerManager.ACTION_PERFORM_SCAN);
        context.startService(intent);
    }

    /**
     * Protected so a subclass can substitute the factory and context that onHandleIntent uses.
     */
    protected DependencyFactory getDependencyManager() {
        return DependencyFactory.getInstance();
    }

    protected Context getContext() {
        return this.getApplicationContext();
    }
}
