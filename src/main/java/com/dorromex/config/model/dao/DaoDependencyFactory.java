/*
 * Gives a ConfigDao for a context without naming the implementation class.
 */
package com.dorromex.config.model.dao;

import android.content.Context;

public interface DaoDependencyFactory {

    ConfigDao getConfigDao(Context context);
}
