package com.dorromex.ble.interfaces;

/**
 * Schedules the next scan.
 */
public interface ScheduleManager {

    /**
     * Schedules the next scan after the stored idle time.
     */
    void setNextScan();
}
