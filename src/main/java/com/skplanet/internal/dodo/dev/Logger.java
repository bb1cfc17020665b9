/*
 * Static wrappers over android.util.Log that log under the tag "IapPlugin" while DEBUG is true.
 * Messages of any type pass through o2string, and throwables go to Log separately.
 */
package com.skplanet.internal.dodo.dev;

import android.util.Log;

public class Logger {

    /**
     * A compile-time constant; set to false, every method becomes a no-op.
     */
    public final static boolean DEBUG = true;
    public final static String TAG = "IapPlugin";

    public static void v(Object msg) {
        if (DEBUG) {
            Log.v(TAG, o2string(msg));
        }
    }

    public static void v(Object msg, Throwable t) {
        if (DEBUG) {
            Log.v(TAG, o2string(msg), t);
        }
    }

    public static void d(Object msg) {
        if (DEBUG) {
            Log.d(TAG, o2string(msg));
        }
    }

    public static void d(Object msg, Throwable t) {
        if (DEBUG) {
            Log.d(TAG, o2string(msg), t);
        }
    }

    public static void w(Object msg, Throwable t) {
        if (DEBUG) {
            Log.w(TAG, o2string(msg), t);
        }
    }

    public static void w(Object msg) {
        if (DEBUG) {
            Log.w(TAG, o2string(msg));
        }
    }

    public static void e(Object msg) {
        if (DEBUG) {
            Log.e(TAG, o2string(msg));
        }
    }

    public static void e(Object msg, Throwable e) {
        if (DEBUG) {
            Log.e(TAG, o2string(msg), e);
        }
    }

    private static String o2string(Object msg) {
        return o2string(msg, null);
    }

    /**
     * A null message becomes "null", and a non-null t appends ":" plus its message, e.g. "null:x".
     * The public methods pass no throwable here.
     */
    private static String o2string(Object msg, Throwable t) {
        String m = "";
        if (msg == null) m = "null";
        else m = msg.toString();

        if (t != null) m += ":" + t.getMessage();
        return m;
    }
}
