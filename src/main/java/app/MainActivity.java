/*
 * Shows one fragment in the content area: AltMeFragment when the launch intent's boolean extra alt
 * is true, MeFragment otherwise.
 */
package app;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.me.AltMeFragment;
import app.me.MeFragment;

public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    getIntent().getBooleanExtra("alt", false) ? new AltMeFragment() : new MeFragment<>()).commit();
        }
    }
}
