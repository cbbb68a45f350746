/*
 * Debounces clicks across the app: a click is fast only if it repeats the id of the last accepted
 * click within 500 ms of it, and fast clicks do not update the stored id or time.
 */
package util;

import android.os.SystemClock;

public class ClickUtils {
    private static int lastId;
    private static long lastTime;

    public static boolean isFastClick(int id) {
        long now = SystemClock.elapsedRealtime();
        if (id == lastId && now - lastTime < 500) {
            return true;
        }
        lastId = id;
        lastTime = now;
        return false;
    }
}
