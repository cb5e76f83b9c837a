/*
 * Shows the splash layout, then opens MainActivity and finishes. A background thread sleeps about
 * two seconds first, and the launch code sits in a finally block, so an interrupted sleep still
 * moves on to the main screen.
 */
package com.CyraNia.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class SplashActivity extends Activity {

	Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		try {

			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						Intent mainIntent = new Intent(
								getApplicationContext(), MainActivity.class);
						SplashActivity.this.startActivity(mainIntent);
						finish();
						overridePendingTransition(R.anim.lefttoright,
								R.anim.righttoleft);
					}
				}
			});
			thread.start(); // Start the splash thread

		} catch (Exception e) {
			e.printStackTrace();

			Log.e("SplashException", "" + e.getMessage());
		}
	}

}
