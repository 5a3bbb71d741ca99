/*
 * Stores a TapPointConfig field by field in a private SharedPreferences file, so the config
 * survives process restarts. ConfigManagerImpl calls load once when it is built, then calls save
 * after every change it makes. load and save must use the same key constant and the same value
 * type for each of the ten fields, or values written by one cannot be read back by the other.
 */
package com.dorromex.config.model.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorromex.config.model.TapPointConfig;
import com.dorromex.utility.Parameter;

/**
 * A config dao implementation for loading and saving configuration values to shared prefs.
 *
 */
public class ConfigDaoImpl implements ConfigDao {

    /**
     * Renaming any of these keys orphans data already saved under the old name. load then falls
     * back to the TapPointConfig defaults for that field.
     */
    private static final String SHARED_PREFERENCES_NAME = "com.dorromex.config.details";
    private static final String SHARED_PREFERENCES_KEY_SDK_VERSION = "sdk_version";
    private static final String SHARED_PREFERENCES_KEY_API_KEY = "api_key";
    private static final String SHARED_PREFERENCES_KEY_CONFIG_VERSION = "config_version";
    private static final String SHARED_PREFERENCES_KEY_REPORTING_URL = "reporting_url";
    private static final String SHARED_PREFERENCES_KEY_REPORTING_KEY = "reporting_key";
    private static final String SHARED_PREFERENCES_KEY_BEACON_SCAN_DURATION = "beacon_scan_duration";
    private static final String SHARED_PREFERENCES_KEY_BEACON_SCAN_INTERVAL = "beacon_scan_interval";
    private static final String SHARED_PREFERENCES_KEY_BEACON_SCANNING_STATE = "beacon_scanning_enabled";
    private static final String SHARED_PREFERENCES_KEY_GEO_TRACKING_STATE = "geo_tracking_enabled";
    private static final String SHARED_PREFERENCES_KEY_REPORTING_STATE = "reporting_enabled";

    // Private fields:
    private final SharedPreferences mSharedPreferences;

    /**
     * Every instance built with the same preferences name shares the same stored data, whatever
     * context is passed.
     */
    public ConfigDaoImpl(Context context) {
        Parameter.isNotNull(context, "Parameter context must not be null.");

        this.mSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Starts from a fresh TapPointConfig so its field initializers act as the default for each key
     * that is missing. For example, on first run with nothing stored, the scan duration is 3000
     * and the interval is 12000.
     */
    @Override
    public TapPointConfig load() {
        TapPointConfig config = new TapPointConfig();

        config.setSdkVersion(mSharedPreferences.getString(SHARED_PREFERENCES_KEY_SDK_VERSION, config.getSdkVersion()));
        config.setApiKey(mSharedPreferences.getString(SHARED_PREFERENCES_KEY_API_KEY, config.getApiKey()));
        config.setConfigVersion(mSharedPreferences.getString(SHARED_PREFERENCES_KEY_CONFIG_VERSION, config.getConfigVersion()));
        config.setReportingUrl(mSharedPreferences.getString(SHARED_PREFERENCES_KEY_REPORTING_URL, config.getReportingUrl()));
        config.setReportingKey(mSharedPreferences.getString(SHARED_PREFERENCES_KEY_REPORTING_KEY, config.getReportingKey()));
        // SharedPreferences throws ClassCastException if a key holds a different type. Each key
        // must therefore stay written as the same type that save uses.
        config.setBeaconScanDuration(mSharedPreferences.getInt(SHARED_PREFERENCES_KEY_BEACON_SCAN_DURATION, config.getBeaconScanDuration()));
        config.setBeaconScanInterval(mSharedPreferences.getInt(SHARED_PREFERENCES_KEY_BEACON_SCAN_INTERVAL, config.getBeaconScanInterval()));
        config.setBeaconScanningEnabled(mSharedPreferences.getBoolean(SHARED_PREFERENCES_KEY_BEACON_SCANNING_STATE, config.isBeaconScanningEnabled()));
        config.setGeoTrackingEnabled(mSharedPreferences.getBoolean(SHARED_PREFERENCES_KEY_GEO_TRACKING_STATE, config.isGeoTrackingEnabled()));
        config.setReportingEnabled(mSharedPreferences.getBoolean(SHARED_PREFERENCES_KEY_REPORTING_STATE, config.isReportingEnabled()));

        return config;
    }

    /**
     * Writes all ten fields every time, so a partial update still requires passing a complete
     * config object.
     */
    @Override
    public void save(TapPointConfig config) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        editor.putString(SHARED_PREFERENCES_KEY_SDK_VERSION, config.getSdkVersion());
        editor.putString(SHARED_PREFERENCES_KEY_API_KEY, config.getApiKey());
        editor.putString(SHARED_PREFERENCES_KEY_CONFIG_VERSION, config.getConfigVersion());
        editor.putString(SHARED_PREFERENCES_KEY_REPORTING_URL, config.getReportingUrl());
        editor.putString(SHARED_PREFERENCES_KEY_REPORTING_KEY, config.getReportingKey());
        editor.putInt(SHARED_PREFERENCES_KEY_BEACON_SCAN_DURATION, config.getBeaconScanDuration());
        editor.putInt(SHARED_PREFERENCES_KEY_BEACON_SCAN_INTERVAL, config.getBeaconScanInterval());
        editor.putBoolean(SHARED_PREFERENCES_KEY_BEACON_SCANNING_STATE, config.isBeaconScanningEnabled());
        editor.putBoolean(SHARED_PREFERENCES_KEY_GEO_TRACKING_STATE, config.isGeoTrackingEnabled());
        editor.putBoolean(SHARED_PREFERENCES_KEY_REPORTING_STATE, config.isReportingEnabled());
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // following load sees the new values even before the write finishes.
        editor.apply();
    }
}
