/*
 * Gives callers a ConfigParser without naming the package-private ConfigParserImpl.
 */
package com.dorromex.config.parser;

public interface ParserDependencyFactory {

    ConfigParser getConfigParser();
}
