/*
 * Static helpers: a null-safe emptiness test for collections, and a clipboard copy through the
 * application context.
 */
package cn.sd.ld.ui.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import base.BaseApplication;

import java.util.Collection;

public class Utils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) BaseApplication.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns false when the clipboard service is unavailable; true means the text is now the
        // primary clip, labelled account.
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("account", text));
        return true;
    }
}
