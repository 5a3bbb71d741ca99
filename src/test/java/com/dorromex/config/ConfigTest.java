/*
 * Checks that config values written through ConfigManager or the config module persist. Each test
 * writes through one object and reads back through a newly built ConfigManagerImpl or the same
 * manager, comparing field by field.
 */
package com.dorromex.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.dorromex.config.model.TapPointConfig;
import com.dorromex.tappoint.internal.config.module.ConfigModuleFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void configManagerStoresTheConfigAndAManagerAfterARestartLoadsIt() throws Exception {
        ConfigManager manager = Config.getConfigManager(mContext);
        // Config hands back the same manager on every call.
        assertSame(manager, Config.getConfigManager(mContext));

        manager.storeApiKey("key-1");
        manager.storeSdkVersion("4.0.0");
        // Null key and version are ignored, so key-1 and 4.0.0 stay.
        manager.storeApiKey(null);
        manager.storeSdkVersion(null);
        manager.storeConfigFromResponse(new JSONObject("{\"config_version\": \"1.2.0\", \"reporting_url\": \"https://reports.example/v1\","
                + " \"reporting_key\": \"rk\", \"beacon_scan_duration\": 2000, \"beacon_scan_interval\": 20000,"
                + " \"beacon_scanning_enabled\": false, \"geo_tracking_enabled\": false, \"reporting_enabled\": false}"));

        // A newly built ConfigManagerImpl, as after a restart, reads every value back.
        TapPointConfig loaded = new ConfigManagerImpl(mContext).getConfig();
        assertEquals("key-1", loaded.getApiKey());
        assertEquals("4.0.0", loaded.getSdkVersion());
        assertEquals("1.2.0", loaded.getConfigVersion());
        assertEquals("https://reports.example/v1", loaded.getReportingUrl());
        assertEquals("rk", loaded.getReportingKey());
        assertEquals(2000, loaded.getBeaconScanDuration());
        assertEquals(20000, loaded.getBeaconScanInterval());
        assertFalse(loaded.isBeaconScanningEnabled());
        assertFalse(loaded.isGeoTrackingEnabled());
        assertFalse(loaded.isReportingEnabled());
    }

    @Test
    public void configModuleStoresTheSdkVersionAndApiKey() {
        // Each write goes through a newly built factory and module.
        new ConfigModuleFactory(mContext).getConfigModule().storeSdkVersion("5.1.0");
        new ConfigModuleFactory(mContext).getConfigModule().storeApiKey("module-key");

        // Both values land where ConfigManagerImpl reads them.
        TapPointConfig loaded = new ConfigManagerImpl(mContext).getConfig();
        assertEquals("5.1.0", loaded.getSdkVersion());
        assertEquals("module-key", loaded.getApiKey());
    }

    @Test
    public void aResponseKeepsDefaultsForAbsentFieldsAndNeverSetsTheKeyOrVersion() throws Exception {
        ConfigManager manager = Config.getConfigManager(mContext);
        manager.storeApiKey("kept-key");
        manager.storeSdkVersion("6.0.0");

        // Only reporting_enabled is a known field; the response's api_key and sdk_version are not
        // applied.
        manager.storeConfigFromResponse(new JSONObject("{\"reporting_enabled\": false, \"api_key\": \"other\", \"sdk_version\": \"9.9.9\"}"));

        TapPointConfig config = manager.getConfig();
        // A fresh TapPointConfig supplies the defaults that absent fields should keep.
        TapPointConfig defaults = new TapPointConfig();
        assertFalse(config.isReportingEnabled());
        assertEquals(defaults.getConfigVersion(), config.getConfigVersion());
        assertEquals(defaults.getBeaconScanDuration(), config.getBeaconScanDuration());
        assertEquals(defaults.isBeaconScanningEnabled(), config.isBeaconScanningEnabled());
        // The values stored before the response survive it.
        assertEquals("kept-key", config.getApiKey());
        assertEquals("6.0.0", config.getSdkVersion());
    }
}
