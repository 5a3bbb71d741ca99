/*
 * Lazily builds and caches one ConfigDao and one ConfigParser, taken from the DAO and parser
 * sub-factories it holds. ConfigManagerImpl gets both through the shared instance that getInstance
 * returns. The static getInstance locks on sLock, while the two getters are synchronized on the
 * instance, so they use separate locks.
 */
package com.dorromex.config;

import android.content.Context;

import com.dorromex.config.model.dao.ConfigDao;
import com.dorromex.config.model.dao.DaoDependencyFactory;
import com.dorromex.config.model.dao.DaoDependencyFactoryImpl;
import com.dorromex.config.parser.ConfigParser;
import com.dorromex.config.parser.ParserDependencyFactory;
import com.dorromex.config.parser.ParserDependencyFactoryImpl;

public class DependencyFactory {
    private static DependencyFactory sInstance;
    private static Object sLock = new Object();

    private ConfigDao mConfigDao;
    private ConfigParser mConfigParser;
    private ConfigManager mConfigManager;

    private DaoDependencyFactory mDaoDependencyFactory;
    private ParserDependencyFactory mParserDependencyFactory;

    private DependencyFactory(DaoDependencyFactory daoDependencyFactory,
                              ParserDependencyFactory parserDependencyFactory) {
        mDaoDependencyFactory = daoDependencyFactory;
        mParserDependencyFactory = parserDependencyFactory;
    }

    /**
     * Creates the single instance on first call, wired to the default DAO and parser factory
     * implementations. Later calls return that same object.
     */
    public static DependencyFactory getInstance() {
        synchronized (sLock) {
            if (sInstance == null) {
                sInstance = new DependencyFactory(
                        new DaoDependencyFactoryImpl(),
                        new ParserDependencyFactoryImpl()
                );
            }

            return sInstance;
        }
    }

    /**
     * Only the context passed on the first call is used. Later calls return the cached DAO and
     * ignore their context argument.
     */
    public synchronized ConfigDao getConfigDao(Context context) {
        if (mConfigDao == null) {
            mConfigDao = mDaoDependencyFactory.getConfigDao(context);
        }

        return mConfigDao;
    }

    public synchronized ConfigParser getConfigParser() {
        if (mConfigParser == null) {
            mConfigParser = mParserDependencyFactory.getConfigParser();
        }

        return mConfigParser;
    }

    /**
     * Nothing is cached here; each call delegates to Config.getConfigManager.
     */
    public ConfigManager getConfigManager(Context context) {
        return Config.getConfigManager(context);
    }
}
