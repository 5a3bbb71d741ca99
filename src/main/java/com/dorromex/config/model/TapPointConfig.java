package com.dorromex.config.model;

/**
 * Contains all config options locally
 *
 */
public class TapPointConfig {
    // Private fields:
    private String mApiKey = "no_key";
    /**
     * These initial values are the defaults for a fresh install. ConfigDaoImpl.load() passes the
     * getters as fallbacks, so changing an initialiser changes what an unsaved key loads as.
     */
    private String mSdkVersion =  "3.3.0";
    private String mConfigVersion =  "0.0.0";
    /**
     * Reports go to this url until a stored or parsed config supplies another.
     */
    private String mReportingUrl = "https://api.segment.io/v1/import";
    private String mReportingKey =  "YOUR_REPORTING_KEY";
    /**
     * All three feature flags start enabled and stay so until a config turns them off.
     */
    private boolean mBeaconScanningEnabled = true;
    private boolean mGeoTrackingEnabled = true;
    private boolean mReportingEnabled = true;
    /**
     * Unlike ScannerConfig, nothing here checks that the interval is at least the duration. The
     * defaults, 3000 and 12000, satisfy that relation, but the setters accept any pair.
     */
    private int mBeaconScanDuration = 3000;
    private int mBeaconScanInterval = 12000;

    /**
     * Returns the API key for this app
     */
    public String getApiKey() {
        return mApiKey;
    }

    /**
     * Sets the API key for this app
     */
    public void setApiKey(String apiKey) {
        // No null check. ConfigManagerImpl filters nulls before calling this, but other callers
        // can store null.
        this.mApiKey = apiKey;
    }

    /**
     * Returns the version of the SDK represented for this object
     */
    public String getSdkVersion() {
        return mSdkVersion;
    }

    /**
     * Sets the version of the SDK represented for this object
     */
    public void setSdkVersion(String sdkVersion) {
        this.mSdkVersion = sdkVersion;
    }

    /**
     * Returns the version of the config
     */
    public String getConfigVersion() {
        return mConfigVersion;
    }

    /**
     * Sets the current version of the config
     */
    public void setConfigVersion(String configVersion) {
        this.mConfigVersion = configVersion;
    }

    /**
     * Returns the url to which analytics reports are posted.
     */
    public String getReportingUrl() {
        return mReportingUrl;
    }

    /**
     * Sets the url to which analytics reports are posted.
     */
    public void setReportingUrl(String reportingUrl) {
        this.mReportingUrl = reportingUrl;
    }

    /**
     * Returns the service key used for analytics reports.
     */
    public String getReportingKey() {
        return mReportingKey;
    }

    /**
     * Sets the service key used for analytics reports.
     */
    public void setReportingKey(String reportingKey) {
        this.mReportingKey = reportingKey;
    }

    /**
     * Returns if the app should be scanning for beacons
     */
    public boolean isBeaconScanningEnabled() {
        return mBeaconScanningEnabled;
    }

    /**
     * Sets if the app should be scanning for beacons
     */
    public void setBeaconScanningEnabled(boolean beaconScanningEnabled) {
        this.mBeaconScanningEnabled = beaconScanningEnabled;
    }

    /**
     * Returns if geo tracking is enabled
     */
    public boolean isGeoTrackingEnabled() {
        return mGeoTrackingEnabled;
    }

    /**
     * Sets if geo tracking is enabled
     */
    public void setGeoTrackingEnabled(boolean geoTrackingEnabled) {
        this.mGeoTrackingEnabled = geoTrackingEnabled;
    }

    /**
     * Returns if reporting is enabled.
     */
    public boolean isReportingEnabled() {
        return mReportingEnabled;
    }

    /**
     * Sets if reporting is enabled.
     */
    public void setReportingEnabled(boolean reportingEnabled) {
        this.mReportingEnabled = reportingEnabled;
    }

    /**
     * Gets the duration a beacon scan should last for
     */
    public int getBeaconScanDuration() {
        return mBeaconScanDuration;
    }

    /**
     * Sets the duration a beacon scan should last for
     */
    public void setBeaconScanDuration(int beaconScanDuration) {
        this.mBeaconScanDuration = beaconScanDuration;
    }

    /**
     * Gets the wait between beacon scans
     */
    public int getBeaconScanInterval() {
        return mBeaconScanInterval;
    }

    /**
     * Sets the wait between beacon scans
     */
    public void setBeaconScanInterval(int beaconScanInterval) {
        this.mBeaconScanInterval = beaconScanInterval;
    }
}
