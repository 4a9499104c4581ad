/*
 * Gives the current time in whole seconds.
 */
package com.solnevik.core.utils;

public class TimeUtil {
    /**
     * 当前时间，单位秒
     */
    public static long unixTime() {
        // Integer division drops the remainder: 1999 ms becomes 1.
        return System.currentTimeMillis() / 1000;
    }
}
