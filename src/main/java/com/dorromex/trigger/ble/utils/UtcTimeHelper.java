/*
 * Provides the current time in UTC: each call builds a new Calendar in the UTC zone, and the Date
 * and millisecond getters read the current instant from it.
 */
package com.dorromex.trigger.ble.utils;

import com.dorromex.ble.interfaces.TimeHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class UtcTimeHelper implements IUtcTimeHelper, TimeHelper {

    private final String UTC_TIMEZONE = "UTC";

    @Override
    public Calendar getCalendarUtc() {
        Calendar c = Calendar.getInstance();
        // Changing the zone alters only the field values, such as the hour, not the instant held.
        c.setTimeZone(getTimeZoneUtc());

        return c;
    }

    @Override
    public TimeZone getTimeZoneUtc() {
        return TimeZone.getTimeZone(UTC_TIMEZONE);
    }

    @Override
    public Date getCurrentTimeUtc() {
        return getCalendarUtc().getTime();
    }

    @Override
    public long getCurrentTimeMilliseconds() {
        // Epoch milliseconds are the same in every time zone.
        return getCurrentTimeUtc().getTime();
    }
}
