/*
 * Writes debug messages to the Android log under the fixed tag LogUtils.
 */
package util;

import android.util.Log;

public class LogUtils {
    public static void d(String message) {
        Log.d("LogUtils", message);
    }
}
