package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity, which no registry here serves: the app's
 * activities only need a plain Activity under it.
 */
public class AppCompatActivity extends Activity {
}
