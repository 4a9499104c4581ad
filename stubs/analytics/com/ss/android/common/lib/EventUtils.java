/*
 * Stand-in of the outside analytics SDK's EventUtils, which no package registry serves.
 * It reports nothing: it only logs the event it is given.
 */
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {
    public static void setRegister(String method, boolean success) {
        Log.i("EventUtils", "register method=" + method + " success=" + success);
    }
}
