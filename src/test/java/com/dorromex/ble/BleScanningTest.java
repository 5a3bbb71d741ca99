/*
 * Runs the scanner end to end under Robolectric. Broadcasts go to the manifest receiver, the
 * service it starts is run by hand, and advertisements are fed straight into registered scan
 * callbacks. The main looper's clock is advanced so scan timers fire. Stored state is set and
 * checked through a ScannerConfigDao, and started-service intents are consumed in order.
 */
package com.dorromex.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;

import com.dorromex.ble.interfaces.BleScannerManager;
import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.model.KnownScanner;
import com.dorromex.ble.model.dao.interfaces.ScannerConfigDao;
import com.dorromex.ble.parser.BleScannerParserImpl;
import com.dorromex.trigger.ble.utils.UtcTimeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleScanningTest {

    private static final String UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
    private static final String OTHER_APP = "com.other.app";

    /**
     * Whatever the attached listener receives, in delivery order; one test clears it between
     * scans.
     */
    private final List<BeaconEvent> mDelivered = new ArrayList<>();
    private Application mContext;
    private ScannerConfigDao mDao;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // Built by the same factory as the code under test, so its loads reflect what that code
        // stored.
        mDao = DependencyFactory.getInstance().getScannerConfigDao(mContext);
        // The default adapter, the one the Bluetooth manager gives too.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Without this permission no scan starts; one test denies it again.
        shadowOf(mContext).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void managerScansForTheScanTimeAndDeliversEachBeaconOnce() {
        BleScannerManager manager = DependencyFactory.getInstance().getBleScannerManager(mContext);
        manager.attachListener(mDelivered::addAll);
        manager.startScanning();
        assertTrue(mDao.load().shouldScan());

        advertise(iBeacon(1, 2), -60);
        advertise(iBeacon(1, 2), -70);
        advertise(iBeacon(1, 3), -50);
        // After 599 ms nothing has arrived; one more millisecond reaches the 600 ms scan time and
        // delivers the results.
        idle(599);
        assertTrue(mDelivered.isEmpty());
        idle(1);
        // Three sightings but two beacons: the two (1, 2) sightings are equal and reach the
        // listener once.
        assertEquals(2, mDelivered.size());
        // indexOf finds the (1, 3) event with a probe whose rssi is 0, since equals ignores rssi.
        assertEquals(-50, mDelivered.get(mDelivered.indexOf(new BeaconEvent(UUID, 1, 3, 0))).getRssi());
        assertNextScanScheduled();

        manager.stopScanning();
        // Stopping unregisters every scan callback from the LE scanner.
        assertTrue(shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        assertFalse(mDao.load().shouldScan());
    }

    @Test
    public void scheduledScanBroadcastRunsAScanForTheAttachedListener() {
        BleScannerManager manager = DependencyFactory.getInstance().getBleScannerManager(mContext);
        manager.attachListener(mDelivered::addAll);
        manager.startScanning();
        idle(600);
        // Drops the first scan's beacons so only the scheduled scan's results are checked.
        mDelivered.clear();

        // The alarm's broadcast reaches the receiver, which hands it to the intent service.
        ShadowAlarmManager alarms = shadowOf(mContext.getSystemService(AlarmManager.class));
        // The alarm set after the first scan; firing it sends ACTION_SCHEDULE_SCAN to the
        // receiver.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        handleStartedService();

        Intent scanIntent = shadowOf(mContext).getNextStartedService();
        assertEquals(BleScannerManager.ACTION_PERFORM_SCAN, scanIntent.getAction());
        // The intent service answered with an ACTION_PERFORM_SCAN start, which is run here on
        // BleScannerManagerImpl as a service.
        Robolectric.buildService(BleScannerManagerImpl.class, scanIntent).create().startCommand(0, 1);
        advertise(iBeacon(7, 8), -40);
        idle(600);
        // Only this scan's beacon arrives, with its own rssi, so the service's results reached the
        // listener attached in the app.
        assertEquals(Collections.singletonList(new BeaconEvent(UUID, 7, 8, -40)), mDelivered);
        assertNextScanScheduled();
    }

    @Test
    public void thisAppScansWhenItIsTheMaster() {
        enableScanning();
        // OTHER_APP is known with 20000; this app's schedule intent below carries 12000.
        mDao.updateKnownScanners(Collections.singletonList(new KnownScanner(OTHER_APP, 20000)));

        deliver(scheduleScan(mContext.getPackageName(), 12000));

        assertScanStarted(true);
        List<KnownScanner> known = mDao.loadWithKnownScanners().getKnownScanners();
        // Afterwards this app, the one with the smaller idle time, is listed first and OTHER_APP
        // second.
        assertEquals(mContext.getPackageName(), known.get(0).getPackageName());
        assertEquals(OTHER_APP, known.get(1).getPackageName());
    }

    @Test
    public void anotherAppsIntentFromTheMasterKeepsItMasterWithoutAScan() {
        enableScanning();
        mDao.updateKnownScanners(Collections.singletonList(new KnownScanner(OTHER_APP, 6000)));

        // OTHER_APP is the only known scanner and sends its own schedule intent.
        deliver(scheduleScan(OTHER_APP, 6000));

        assertScanStarted(false);
        // No scan starts, but the last scan time is stored and this app's next alarm is still set.
        assertTrue(mDao.load().getLastScanTime() > 0);
        assertNextScanScheduled();
    }

    @Test
    public void thisAppTakesOverOnlyWhenTheMasterIsQuietPastTheGracePeriod() {
        enableScanning();
        mDao.updateKnownScanners(Collections.singletonList(new KnownScanner(OTHER_APP, 6000)));
        // Read once so both stored times are offsets from the same moment.
        long now = new UtcTimeHelper().getCurrentTimeMilliseconds();

        // 12000 + 600 + 59000 = 71600 ms of silence is not enough for this app to scan.
        mDao.updateLastScanProcessedTime(now - 12000 - 600 - 59000);
        deliver(scheduleScan(mContext.getPackageName(), 12000));
        assertScanStarted(false);

        // 12000 + 600 + 61000 = 73600 ms is enough, so the limit lies between 59 and 61 seconds
        // past idle plus scan time.
        mDao.updateLastScanProcessedTime(now - 12000 - 600 - 61000);
        deliver(scheduleScan(mContext.getPackageName(), 12000));
        assertScanStarted(true);
        List<KnownScanner> known = mDao.loadWithKnownScanners().getKnownScanners();
        // Taking over leaves this app as the only known scanner.
        assertEquals(1, known.size());
        assertEquals(mContext.getPackageName(), known.get(0).getPackageName());
    }

    @Test
    public void withoutLocationPermissionNoScanStartsButTheNextIsScheduled() {
        enableScanning();
        shadowOf(mContext).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        deliver(scheduleScan(mContext.getPackageName(), 12000));

        assertScanStarted(false);
        assertNextScanScheduled();
    }

    @Test
    public void bluetoothTurnedOffStopsScanningAndTurnedOnStartsIt() {
        enableScanning();

        deliver(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        // Turning off clears the stored scan flag, starts nothing and leaves no alarm pending.
        assertFalse(mDao.load().shouldScan());
        assertScanStarted(false);
        assertNull(shadowOf(mContext.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());

        deliver(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // STATE_ON starts a scan again right away.
        assertScanStarted(true);
    }

    @Test
    public void bootReadsTheAdapterBeforeDeciding() {
        mDao.updateScanState(true);
        // The stored Bluetooth state says off while setUp left the adapter on, so a scan starting
        // shows the adapter was read.
        mDao.updateBluetoothState(false);

        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertScanStarted(true);
    }

    @Test
    public void aRecordThatIsNoIBeaconGivesNoEvent() {
        BleScannerParserImpl parser = new BleScannerParserImpl();
        byte[] otherCompany = iBeacon(1, 2);
        // Changes the first company byte, so the prefix check fails.
        otherCompany[5] = 0x75;
        // 20 bytes: the iBeacon structure still claims 26 bytes from index 4, more than remain.
        byte[] truncated = new byte[20];
        System.arraycopy(iBeacon(1, 2), 0, truncated, 0, truncated.length);

        // The parser never reads the device, so null is accepted there.
        assertNull(parser.parseDevice(null, otherCompany, -50));
        assertNull(parser.parseDevice(null, truncated, -50));
        // A flags structure and then a zero length byte, which ends the walk.
        assertNull(parser.parseDevice(null, new byte[]{0x02, 0x01, 0x06, 0x00}, -50));
    }

    private void enableScanning() {
        mDao.updateScanState(true);
        mDao.updateBluetoothState(true);
    }

    /** As the system would: the broadcast to the manifest's receiver, which starts the intent service. */
    private void deliver(Intent broadcast) {
        mContext.sendBroadcast(broadcast);
        handleStartedService();
    }

    private void handleStartedService() {
        // Runs the queued broadcast so the receiver starts the intent service.
        idle(0);
        Intent intent = shadowOf(mContext).getNextStartedService();
        assertEquals(BleScannerIntentService.class.getName(), intent.getComponent().getClassName());
        // onHandleIntent is called directly, so the service's work finishes on this thread before
        // the helper returns.
        Robolectric.buildIntentService(BleScannerIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    /**
     * The same intent the alarm from ScheduleManagerImpl carries, as if the given app's alarm had
     * fired.
     */
    private static Intent scheduleScan(String appId, int idleTime) {
        return new Intent(BleScannerManager.ACTION_SCHEDULE_SCAN)
                .putExtra(BleScannerManager.EXTRA_APP_ID, appId)
                .putExtra(BleScannerManager.EXTRA_IDLE_TIME, idleTime);
    }

    private void assertScanStarted(boolean started) {
        // Consumes one started-service intent: false passes when none was started or its action
        // differs.
        Intent next = shadowOf(mContext).getNextStartedService();
        assertEquals(started, next != null && BleScannerManager.ACTION_PERFORM_SCAN.equals(next.getAction()));
    }

    private void assertNextScanScheduled() {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(mContext.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(BleScannerManager.ACTION_SCHEDULE_SCAN, intent.getAction());
        assertEquals(mContext.getPackageName(), intent.getStringExtra(BleScannerManager.EXTRA_APP_ID));
        // 12000 ms is the idle time the stored config gives in these tests.
        assertEquals(12000, intent.getIntExtra(BleScannerManager.EXTRA_IDLE_TIME, 0));
    }

    private BluetoothAdapter adapter() {
        return mContext.getSystemService(BluetoothManager.class).getAdapter();
    }

    /** To each running scan: the shadow's own addScanResult passes nothing to a scan with no filters. */
    private void advertise(byte[] record, int rssi) {
        // Fixed device address and timestamp 0; only the record and the rssi vary.
        ScanResult result = new ScanResult(adapter().getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(record), rssi, 0);
        for (ScanCallback callback : shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /**
     * Advances the main looper's clock, running delayed tasks such as the end of a scan; 0 runs
     * only what is due now.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Flags, then an iBeacon record: company 0x004C, 0x02 0x15, UUID, major, minor, tx power. */
    private static byte[] iBeacon(int major, int minor) {
        java.util.UUID uuid = java.util.UUID.fromString(UUID);
        // 3 flag bytes, a length byte of 0x1A (26, the parser's IBEACON_LENGTH) and those 26 bytes
        // make 30; major and minor are written as shorts.
        return ByteBuffer.allocate(30)
                .put(new byte[]{0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15})
                .putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits())
                .putShort((short) major).putShort((short) minor).put((byte) -59)
                .array();
    }
}
