/*
 * Supplies the current time in milliseconds through one replaceable method.
 */
package com.dorromex.ble.interfaces;

/**
 * Gives the current time.
 */
public interface TimeHelper {

    long getCurrentTimeMilliseconds();
}
