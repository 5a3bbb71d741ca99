/*
 * Pairs a package name with its scanning idle time and orders such pairs by idle time ascending,
 * so the shortest idle time sorts first.
 */
package com.dorromex.ble.model;

/**
 * Holds known scanner options
 */
public class KnownScanner implements Comparable<KnownScanner> {

    private String mPackageName;
    private int mScanningIdleTime;

    public KnownScanner(String packageName, int packageScanningIdleTime) {
        mPackageName = packageName;
        mScanningIdleTime = packageScanningIdleTime;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public int getScanningIdleTime() {
        return mScanningIdleTime;
    }

    @Override
    public int compareTo(KnownScanner another) {
        int idleTimeComparison = Integer.compare(mScanningIdleTime, another.getScanningIdleTime());

        if (idleTimeComparison != 0) {
            return idleTimeComparison;
        } else {
            // Equal idle times are ordered by package name, so two entries compare as equal only
            // when both fields match.
            return mPackageName.compareTo(another.getPackageName());
        }
    }
}
