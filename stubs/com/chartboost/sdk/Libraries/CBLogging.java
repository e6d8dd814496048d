/*
 * Stand-in for the Chartboost SDK's logging levels; the stand-in logs nothing.
 */
package com.chartboost.sdk.Libraries;

public final class CBLogging {

    public enum Level {
        ALL
    }
}
