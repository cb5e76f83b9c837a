/*
 * Declares an activity with no behaviour of its own, so everything comes from Activity.
 */
package com.CyraNia.activities;

import android.app.Activity;

public class FacebookLoginActivity extends Activity {
}
