/*
 * No members; starting it shows a plain empty Activity.
 */
package cn.sd.ld.ui.me;

import android.app.Activity;

public class BindingEmailActivity extends Activity {
}
