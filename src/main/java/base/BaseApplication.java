/*
 * Publishes the running Application as a static context, set in onCreate, for code with no Context
 * at hand.
 */
package base;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
