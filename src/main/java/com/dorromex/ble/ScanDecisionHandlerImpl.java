package com.dorromex.ble;

import com.dorromex.ble.interfaces.ScanDecisionHandler;
import com.dorromex.ble.interfaces.TimeHelper;
import com.dorromex.ble.model.KnownScanner;
import com.dorromex.ble.model.ScannerConfig;
import com.dorromex.ble.model.dao.interfaces.ScannerConfigDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Coordinates several apps sharing one scanner: the first entry of the sorted known-scanner list
 * is the master, and only the master's own app scans unless the master has gone quiet.
 */
public class ScanDecisionHandlerImpl implements ScanDecisionHandler {

    private static final long GRACE_PERIOD = 60000L;
    private ScannerConfig mScannerConfig;
    private List<KnownScanner> mKnownScanners;
    private ScannerConfigDao mConfigDao;
    private TimeHelper mTimeHelper;
    private String mCurrentPackageName;
    boolean mShouldUpdateKnownScanners;
    boolean mShouldHandleThisScanCycle;

    public ScanDecisionHandlerImpl(ScannerConfigDao scannerConfigDao, String currentPackageName, TimeHelper timeHelper) {
        mConfigDao = scannerConfigDao;
        mTimeHelper = timeHelper;
        mCurrentPackageName = currentPackageName;
    }

    /**
     * Checks if a scan should be performed
     *
     * over here it is defined the logic for multiple instance of applications with ble available can use the same ble service instance
     */
    @Override
    public boolean shouldScan(String receivedPackageName, int receivedIdleTime) {
        mScannerConfig = mConfigDao.loadWithKnownScanners();
        mKnownScanners = mScannerConfig.getKnownScanners();
        int defaultIdleTime = mScannerConfig.getIdleTime();

        //define the package name if it is not defined
        if (receivedPackageName == null || receivedPackageName.isEmpty()) {
            receivedPackageName = mCurrentPackageName;
            receivedIdleTime = defaultIdleTime;
        }

        //check the package name is available in the know scanner list, if not add it
        if (!isPackageFoundInKnowScannersList(receivedPackageName, receivedIdleTime)) {
            // After this step the list holds at least the received package, so get(0) below cannot
            // fail on an empty list.
            mKnownScanners.add(new KnownScanner(receivedPackageName, receivedIdleTime));
            mShouldUpdateKnownScanners = true;
        }

        if (mShouldUpdateKnownScanners) {
            // Sorting picks the master, so the KnownScanner ordering decides which app leads.
            Collections.sort(mKnownScanners);
        }

        boolean shouldLogTime = false;
        /*
         * The current master scanner is the first scanner in the sorted list.
         * If the master scanner stops scanning, this instance takes the lead once the last scan time
         * plus idle time, scan time and grace period has expired.
         */

        String masterScanner = mKnownScanners.get(0).getPackageName();
        if (isCurrentlyMasterAndIntentOriginatedFromThisPackage(masterScanner, mCurrentPackageName, receivedPackageName)) {
            shouldLogTime = true;
            mShouldHandleThisScanCycle = true;
        } else if (isIntentFromMasterScanner(masterScanner, receivedPackageName)) {
            // Another app's intent from the master refreshes the stored time, which keeps the
            // expiry check below from firing while the master is active, but this app does not
            // scan.
            shouldLogTime = true;
        } else if (isLastScannedTimeExpired()) {
            // The silent master and all other entries are dropped; this app becomes the only known
            // scanner and so the next master.
            clearKnowScannersListAddCurrentPackage(mCurrentPackageName);
            mShouldHandleThisScanCycle = true;
            shouldLogTime = true;
        }

        updateStoredScanTime(shouldLogTime);
        updateStoredKnownScanners();


        // Being chosen to handle the cycle is not enough; the stored config must also allow
        // scanning.
        return mScannerConfig.shouldScan() && mShouldHandleThisScanCycle;
    }

    private boolean isPackageFoundInKnowScannersList(String packageNameReceived, int packageScanningTimeReceived) {
        boolean packageFoundInList = false;

        for (KnownScanner knownScanner : mKnownScanners) {
            if (knownScanner.getPackageName().equalsIgnoreCase(packageNameReceived)) {
                packageFoundInList = true;

                //in case same app increases or decreases the scanner time, update the known scanners list
                if (knownScanner.getScanningIdleTime() != packageScanningTimeReceived) {
                    // Replaced rather than updated in place; the break right after ends the loop
                    // before the iterator is used on the changed list.
                    mKnownScanners.remove(knownScanner);
                    mKnownScanners.add(new KnownScanner(packageNameReceived, packageScanningTimeReceived));
                    mShouldUpdateKnownScanners = true;
                }

                break;
            }
        }
        return packageFoundInList;
    }

    private boolean isCurrentlyMasterAndIntentOriginatedFromThisPackage(String masterScannerName, String currentPackageName, String receivedPackageName) {
        return currentPackageName.equals(masterScannerName) && currentPackageName.equals(receivedPackageName);
    }

    private boolean isIntentFromMasterScanner(String masterScannerName, String receivedPackageName) {
        return masterScannerName.equals(receivedPackageName);
    }

    private void updateStoredScanTime(boolean shouldLogTime) {
        if (shouldLogTime) {
            mConfigDao.updateLastScanProcessedTime(mTimeHelper.getCurrentTimeMilliseconds());
        }
    }

    private void updateStoredKnownScanners() {
        if (mShouldUpdateKnownScanners) {
            mConfigDao.updateKnownScanners(mKnownScanners);
        }
    }

    private boolean isLastScannedTimeExpired() {
        // Example: last scan 1,000,000, idle 12,000, scan 5,000 gives 1,017,000; with the 60,000
        // grace the master counts as gone from 1,077,000 on.
        long expectedScanTime = mScannerConfig.getLastScanTime() + mScannerConfig.getIdleTime() + mScannerConfig.getScanTime();
        return mTimeHelper.getCurrentTimeMilliseconds() >= expectedScanTime + GRACE_PERIOD;
    }

    private void clearKnowScannersListAddCurrentPackage(String currentPackageName) {
        mKnownScanners = new ArrayList<>();
        mKnownScanners.add(new KnownScanner(currentPackageName, mScannerConfig.getIdleTime()));
        mShouldUpdateKnownScanners = true;
    }
}
