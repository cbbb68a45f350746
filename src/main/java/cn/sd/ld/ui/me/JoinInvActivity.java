/*
 * An Activity with no members; it shows only a blank window.
 */
package cn.sd.ld.ui.me;

import android.app.Activity;

public class JoinInvActivity extends Activity {
}
