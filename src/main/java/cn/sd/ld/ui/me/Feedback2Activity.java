/*
 * Declares nothing, so it behaves as a bare Activity with an empty window.
 */
package cn.sd.ld.ui.me;

import android.app.Activity;

public class Feedback2Activity extends Activity {
}
