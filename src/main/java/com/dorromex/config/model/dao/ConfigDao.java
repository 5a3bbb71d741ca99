/*
 * Storage boundary for TapPointConfig: callers read a whole config with load and write one back
 * with save.
 */
package com.dorromex.config.model.dao;

import com.dorromex.config.model.TapPointConfig;

/**
 * Loads and saves the config.
 */
public interface ConfigDao {

    /**
     * @return the stored config, with defaults for what was never saved
     */
    TapPointConfig load();

    void save(TapPointConfig config);
}
