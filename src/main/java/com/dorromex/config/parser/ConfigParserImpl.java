/*
 * Reads each known field with an opt call whose fallback is the value a fresh TapPointConfig
 * already holds. A response may therefore omit any field, and a missing key never throws.
 */
package com.dorromex.config.parser;

import com.dorromex.config.model.TapPointConfig;

import org.json.JSONObject;

/**
 * Reads a config response whose fields carry the names of the stored config's keys. The api key
 * and sdk version are not read from it.
 */
class ConfigParserImpl implements ConfigParser {

    /**
     * Must match the response's field names exactly; a misspelt key reads as absent and keeps the
     * default.
     */
    private static final String KEY_CONFIG_VERSION = "config_version";
    private static final String KEY_REPORTING_URL = "reporting_url";
    private static final String KEY_REPORTING_KEY = "reporting_key";
    private static final String KEY_BEACON_SCAN_DURATION = "beacon_scan_duration";
    private static final String KEY_BEACON_SCAN_INTERVAL = "beacon_scan_interval";
    private static final String KEY_BEACON_SCANNING_STATE = "beacon_scanning_enabled";
    private static final String KEY_GEO_TRACKING_STATE = "geo_tracking_enabled";
    private static final String KEY_REPORTING_STATE = "reporting_enabled";

    @Override
    public TapPointConfig getConfigFromResponse(JSONObject response) {
        // A field that is absent keeps the default of a fresh TapPointConfig.
        TapPointConfig config = new TapPointConfig();

        // optString turns a number or boolean found under the key into its text rather than
        // falling back.
        config.setConfigVersion(response.optString(KEY_CONFIG_VERSION, config.getConfigVersion()));
        config.setReportingUrl(response.optString(KEY_REPORTING_URL, config.getReportingUrl()));
        config.setReportingKey(response.optString(KEY_REPORTING_KEY, config.getReportingKey()));
        // optInt also accepts a numeric string such as "2000" and truncates a fraction, so 2000.7
        // gives 2000; text that is no number falls back to the default.
        config.setBeaconScanDuration(response.optInt(KEY_BEACON_SCAN_DURATION, config.getBeaconScanDuration()));
        config.setBeaconScanInterval(response.optInt(KEY_BEACON_SCAN_INTERVAL, config.getBeaconScanInterval()));
        // optBoolean also accepts the strings "true" and "false" in any case; other values fall
        // back.
        config.setBeaconScanningEnabled(response.optBoolean(KEY_BEACON_SCANNING_STATE, config.isBeaconScanningEnabled()));
        config.setGeoTrackingEnabled(response.optBoolean(KEY_GEO_TRACKING_STATE, config.isGeoTrackingEnabled()));
        config.setReportingEnabled(response.optBoolean(KEY_REPORTING_STATE, config.isReportingEnabled()));

        return config;
    }
}
