/*
 * Builds a new ConfigDaoImpl on every call; this factory keeps nothing between calls.
 */
package com.dorromex.config.model.dao;

import android.content.Context;

public class DaoDependencyFactoryImpl implements DaoDependencyFactory {

    @Override
    public ConfigDao getConfigDao(Context context) {
        return new ConfigDaoImpl(context);
    }
}
