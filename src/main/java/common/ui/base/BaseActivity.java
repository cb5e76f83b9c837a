/*
 * Declares an abstract Android Activity subclass that adds no members or behavior.
 */
package common.ui.base;

import android.app.Activity;

public abstract class BaseActivity extends Activity {
}
