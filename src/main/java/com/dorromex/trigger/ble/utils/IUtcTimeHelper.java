/*
 * Offers the present moment as a Calendar or a Date, plus the UTC TimeZone itself.
 */
package com.dorromex.trigger.ble.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Gives the current time in UTC.
 */
public interface IUtcTimeHelper {

    Calendar getCalendarUtc();

    TimeZone getTimeZoneUtc();

    Date getCurrentTimeUtc();
}
