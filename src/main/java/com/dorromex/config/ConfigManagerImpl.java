package com.dorromex.config;

import android.content.Context;

import com.dorromex.config.model.TapPointConfig;
import com.dorromex.config.model.dao.ConfigDao;
import com.dorromex.config.parser.ConfigParser;
import com.dorromex.utility.Parameter;

import org.json.JSONObject;

/**
 * Basic implementation of the {@link ConfigManager} interface.
 *
 */
class ConfigManagerImpl implements ConfigManager {

    // Private constants:
    private static final Object LOCK = new Object();

    // Private fields:
    private Context mContext;
    private ConfigDao mConfigDao;
    private ConfigParser mConfigParser;
    private TapPointConfig mCurrentConfig;

    /**
     * Constructs a config manager object, given any non-null Android context, used as part of persisting the config data.
     * @param context     An Android context that is not null.
     */
    ConfigManagerImpl(Context context) {
        Parameter.isNotNull(context, "Parameter context must not be null.");
        this.mContext = context;
        // The dao and parser must be resolved before loading, because mConfigDao is null until
        // resolveDependencies() runs.
        resolveDependencies();
        mCurrentConfig = mConfigDao.load();
    }

    /**
     * Parses a config from the given response and stores it, keeping the current api key and sdk version.
     */
    @Override
    public void storeConfigFromResponse(JSONObject response) {
        synchronized (LOCK) {
            TapPointConfig config = mConfigParser.getConfigFromResponse(response);
            // The parsed config replaces every field except the api key and sdk version, which are
            // carried over from the current config so a response never changes them.
            config.setApiKey(mCurrentConfig.getApiKey());
            config.setSdkVersion(mCurrentConfig.getSdkVersion());
            // The in-memory config is swapped before it is saved, so getConfig() returns the new
            // values even while the disk write is still pending.
            mCurrentConfig = config;
            mConfigDao.save(mCurrentConfig);
        }
    }

    /**
     * Gets the latest known configuration.
     */
    @Override
    public TapPointConfig getConfig() {
        return mCurrentConfig;
    }

    /**
     * Saves the new api key and sends the config to the saver
     */
    @Override
    public void storeApiKey(String apiKey) {
        // A null key is ignored and the previous key kept. An empty string is not null and is
        // stored.
        synchronized (LOCK) {
            if (apiKey != null) {
                mCurrentConfig.setApiKey(apiKey);
                mConfigDao.save(mCurrentConfig);
            }
        }

    }

    /**
     * Saves the new sdk version and sends the config to the saver
     */
    @Override
    public void storeSdkVersion(String sdkVersion) {
        synchronized (LOCK) {
            if (sdkVersion != null) {
                mCurrentConfig.setSdkVersion(sdkVersion);
                mConfigDao.save(mCurrentConfig);
            }
        }
    }

    private void resolveDependencies() {
        DependencyFactory dependencyFactory = getDependencyManager();

        mConfigDao = dependencyFactory.getConfigDao(mContext);
        mConfigParser = dependencyFactory.getConfigParser();
    }

    /**
     * Overridable so a subclass can supply another factory. It runs during construction, before
     * any subclass fields are initialised.
     */
    protected DependencyFactory getDependencyManager() {
        return DependencyFactory.getInstance();
    }

}
