/*
 * Declares no members, so starting it opens an empty window with the default Activity behaviour.
 */
package cn.sd.ld.ui;

import android.app.Activity;

public class ChangeAccountActivity extends Activity {
}
