/*
 * Static helpers built on the application context: adding the notice menu entry, checking strings
 * for emptiness, converting dp to px, showing short toasts, and opening the VIP web page.
 */
package util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import base.BaseApplication;

import cn.sd.frog.R;
import cn.sd.ld.ui.WebActivity;

import java.util.List;

import model.MeItem;

public class CommonUtils {
    public static void addExtraItems(List<MeItem> items) {
        items.add(new MeItem("系统公告", R.mipmap.me_xitonggonggao, false));
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5, so 28 px.
        return (int) (dp * BaseApplication.context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static void showToast(String message) {
        Toast.makeText(BaseApplication.context, message, Toast.LENGTH_SHORT).show();
    }

    public static void openVipPage(Activity activity, int type) {
        activity.startActivity(new Intent(activity, WebActivity.class).putExtra("url", activity.getString(R.string.api_base_url) + "vip?type=" + type));
    }
}
