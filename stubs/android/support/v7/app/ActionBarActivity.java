// Stand-in for the support library's ActionBarActivity, which is not served here: a plain Activity.
package android.support.v7.app;

import android.app.Activity;

/**
 * Lacks getSupportActionBar, which the real class has.
 */
public class ActionBarActivity extends Activity {
}
