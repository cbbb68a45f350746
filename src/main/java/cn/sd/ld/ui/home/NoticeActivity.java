/*
 * Has no members of its own; starting it shows a blank Activity.
 */
package cn.sd.ld.ui.home;

import android.app.Activity;

public class NoticeActivity extends Activity {
}
