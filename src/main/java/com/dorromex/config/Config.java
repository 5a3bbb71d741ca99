/*
 * A lazily built singleton: LOCK makes concurrent first calls share one ConfigManagerImpl, and the
 * context passed by any later call is not used.
 */
package com.dorromex.config;

import android.content.Context;

/**
 * Gives the process's one {@link ConfigManager}.
 */
public class Config {
    private static final Object LOCK = new Object();
    private static ConfigManager sConfigManager;

    /**
     * The first call's context makes the manager; later calls return the same one.
     */
    public static ConfigManager getConfigManager(Context context) {
        synchronized (LOCK) {
            if (sConfigManager == null) {
                sConfigManager = new ConfigManagerImpl(context);
            }

            return sConfigManager;
        }
    }
}
