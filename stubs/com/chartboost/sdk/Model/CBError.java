/*
 * Stand-in for the Chartboost SDK's error type; the stand-in's loads never fail, so it names no error.
 */
package com.chartboost.sdk.Model;

public final class CBError {

    /**
     * Empty here, while Chartboost's enum lists its impression errors.
     */
    public enum CBImpressionError {
    }
}
