/*
 * Builds a new ConfigParserImpl per call; the parser has no instance fields, so every one behaves
 * alike.
 */
package com.dorromex.config.parser;

public class ParserDependencyFactoryImpl implements ParserDependencyFactory {

    @Override
    public ConfigParser getConfigParser() {
        return new ConfigParserImpl();
    }
}
