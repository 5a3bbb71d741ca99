package com.dorromex.tappoint.internal.config.module;

import android.content.Context;

import com.dorromex.config.Config;
import com.dorromex.utility.Parameter;

/**
 * Factory for ConfigModule, this should be the only accessible way to get instance of ConfigModule.
 */
public class ConfigModuleFactory {

    private Context mContext;

    /**
     * Basic constructor, context is needed for providing access to application shared preferences trough ConfigManager.
     *
     * @param context {@see Context}
     */
    public ConfigModuleFactory(Context context) {
        // Checked here so getConfigModule never hands a null context to Config.getConfigManager.
        Parameter.isNotNull(context, "Parameter context must not be null.");

        mContext = context;
    }

    /**
     * Method to get instance of {@see ConfigModule} for given parameters.
     *
     * @return Instance of {@see ConfigModule}.
     */
    public ConfigModule getConfigModule() {
        // Each call builds a new module over the ConfigManager for the stored context; the factory
        // keeps no module of its own.
        return new ConfigModuleImpl(Config.getConfigManager(mContext));
    }
}
