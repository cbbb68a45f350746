/*
 * Shared base for view models. Static helpers read and write the app preferences file, including
 * the global_mode flag. request makes one HTTP call on a new thread to the base url resource plus
 * a path, then hands the parsed JSON object to the callback on the main thread.
 */
package base;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;

import cn.sd.frog.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.json.JSONObject;

import util.LogUtils;

public class BaseViewModel extends ViewModel {
    public ResultListener listener;

    public static SharedPreferences prefs() {
        return BaseApplication.context.getSharedPreferences("app", 0);
    }

    public static void setGlobalMode(boolean global) {
        prefs().edit().putBoolean("global_mode", global).apply();
    }

    public static boolean isGlobalMode() {
        return prefs().getBoolean("global_mode", false);
    }

    public void request(String method, String path, Consumer<JSONObject> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject json = null;
            try {
                URL url = new URL(BaseApplication.context.getString(R.string.api_base_url) + path);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod(method);
                // \A matches only at the start of input, so the whole body is read as one token.
                // Any failure, such as an error status, an empty body or text that is not JSON, is
                // logged and leaves json null, so callbacks must handle null.
                json = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                LogUtils.d(path + ": " + e);
            }
            JSONObject result = json;
            main.post(() -> callback.accept(result));
        }).start();
    }
}
