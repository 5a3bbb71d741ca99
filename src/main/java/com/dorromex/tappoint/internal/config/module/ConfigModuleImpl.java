/*
 * Forwards each config write unchanged to the ConfigManager given at construction; instances come
 * from ConfigModuleFactory, since the constructor is package-visible.
 */
package com.dorromex.tappoint.internal.config.module;

import com.dorromex.config.ConfigManager;

/**
 * {@link ConfigModule} Implementation.
 */
public class ConfigModuleImpl implements ConfigModule {

    /**
     * Shared by both store methods; set once in the constructor.
     */
    private ConfigManager mConfigManager;

    /**
     * Package visible constructor
     *
     * @param configManager Instance of {@link ConfigManager}
     */
    ConfigModuleImpl(ConfigManager configManager) {
        mConfigManager = configManager;
    }

    @Override
    public void storeSdkVersion(String sdkVersion) {
        mConfigManager.storeSdkVersion(sdkVersion);
    }

    @Override
    public void storeApiKey(String key) {
        mConfigManager.storeApiKey(key);
    }
}
