package com.dorromex.config;

import com.dorromex.config.model.TapPointConfig;

import org.json.JSONObject;

/**
 * Keeps the SDK config, the API key and the SDK version, and stores them.
 */
public interface ConfigManager {

    /**
     * Parses a config from the given response and stores it, keeping the current api key and sdk version.
     */
    void storeConfigFromResponse(JSONObject response);

    /**
     * Gets the latest known configuration.
     */
    TapPointConfig getConfig();

    /**
     * Stores the api key; null is ignored.
     */
    void storeApiKey(String apiKey);

    /**
     * Stores the sdk version; null is ignored.
     */
    void storeSdkVersion(String sdkVersion);
}
