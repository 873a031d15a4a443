/*
 * Stand-in for the Vivo ad SDK: its log, which writes to the Android log.
 */
package com.vivo.mobilead.util;

import android.util.Log;

public class VADLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
