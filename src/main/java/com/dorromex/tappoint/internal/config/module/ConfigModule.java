package com.dorromex.tappoint.internal.config.module;

/**
 * Module to provide access to config. Exposes only methods needed for config management - storing sdk version, storing used API key.
 */
public interface ConfigModule {

    /**
     * Stores given sdk version to config
     *
     * @param sdkVersion sdkVersion in Semantic Version format
     */
    void storeSdkVersion(String sdkVersion);

    /**
     * Stores used API key to config
     *
     * @param key API key integrator is using for API requests
     */
    void storeApiKey(String key);

}
