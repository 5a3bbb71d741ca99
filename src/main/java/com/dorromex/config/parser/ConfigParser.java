/*
 * Maps one JSON response to one TapPointConfig; storing the result is left to the caller.
 */
package com.dorromex.config.parser;

import com.dorromex.config.model.TapPointConfig;

import org.json.JSONObject;

/**
 * Turns a config response into a {@link TapPointConfig}.
 */
public interface ConfigParser {

    TapPointConfig getConfigFromResponse(JSONObject response);
}
