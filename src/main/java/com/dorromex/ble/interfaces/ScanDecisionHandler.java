package com.dorromex.ble.interfaces;

/**
 * Per-app policy that decides whether a scan runs, given the requesting package and its idle time.
 */
public interface ScanDecisionHandler {

    /**
     * Decides whether a scan should happen for the given package name and idleTime.
     *
     * @param packageName the package name of the requesting application.
     * @param idleTime    the idle time of the requesting application.
     * @return true if a scan should start; otherwise false.
     */
    boolean shouldScan(String packageName, int idleTime);
}
