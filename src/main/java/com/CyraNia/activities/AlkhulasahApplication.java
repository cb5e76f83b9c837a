/*
 * Sets up process-wide state when the application starts. It keeps itself in a static field,
 * constructs a PrayerDatabase with the application context and builds a Volley request queue. It
 * installs an accept-all cookie manager as the default handler, then copies the device id and
 * package details into static AppState fields for other code to read.
 */
package com.CyraNia.activities;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;

import app.alarm.common.AppState;
import app.alarm.db.PrayerDatabase;
import app.net.request.toolbox.Volley;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class AlkhulasahApplication extends Application {

	private static AlkhulasahApplication instance = null;

	@SuppressLint("HardwareIds")
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so the newRequestQueue call receives this instance.
		instance = this;
		new PrayerDatabase(getApplicationContext());
		Volley.newRequestQueue(instance);
		// A null store makes CookieManager use its in-memory default store.
		CookieManager cookieManager = new CookieManager(null,CookiePolicy.ACCEPT_ALL);
		CookieHandler.setDefault(cookieManager);
		try {
			AppState.androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
			AppState.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			AppState.versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			AppState.packageName = getPackageName();
			AppState.appName = getResources().getString(R.string.app_name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}
}
