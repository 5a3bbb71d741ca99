/*
 * Static precondition checks; the private constructor keeps the class from being instantiated.
 */
package com.dorromex.utility;

/**
 * Checks for method and constructor parameters; each throws IllegalArgumentException with the
 * given message when the check fails.
 */
public final class Parameter {

    private Parameter() {
    }

    public static void isNotNull(Object parameter, String message) {
        if (parameter == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void isNotNullOrEmpty(String parameter, String message) {
        // An empty string fails like null, but whitespace such as " " passes, as only isEmpty is
        // tested.
        if (parameter == null || parameter.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }
}
