/*
 * Share screen that lists share targets; row taps go to onItemClick, which maps positions to SMS,
 * Twitter, email or WhatsApp. Only the SMS row skips the NetworkChecker test; the other rows show
 * a toast when offline. setUpViews fills shareUrl and shareMessage, which every target sends, so
 * it must run before any tap.
 */
package com.CyraNia.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import common.ui.base.BaseActivity;

import app.alarm.list.ShareAdapter;

import app.alarm.util.NetworkChecker;

import java.util.List;

public class ShareActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView titleText;
	private String shareUrl;
	private String shareMessage;
	private ListView listView;
	private RelativeLayout linearLayout;
	private NetworkChecker networkChecker;

	private void shareByEmail() {
		// The message becomes the subject and the store URL the body.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, shareMessage);

		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareUrl);

		ResolveInfo resolveInfo = null;
		final List<ResolveInfo> list = getPackageManager()
				.queryIntentActivities(emailIntent, 0);
		// The loop does not stop at the first match, so the last handler whose package ends in
		// ".gm" or whose class name contains "gmail" wins. With no match the intent stays unpinned
		// and the system resolves it.
		for (final ResolveInfo info : list) {
			if (info.activityInfo.packageName.endsWith(".gm")
					|| info.activityInfo.name.toLowerCase().contains("gmail")) {
				resolveInfo = info;
			}

		}
		if (resolveInfo != null) {
			final ActivityInfo activityInfo = resolveInfo.activityInfo;
			emailIntent.setClassName(activityInfo.packageName, activityInfo.name);
		}
		startActivity(emailIntent);
	}

	private void shareOnTwitter() {

		// Opens the tweet-compose web page, with the message and URL joined by a space as the text
		// parameter; the caller catches ActivityNotFoundException.
		Intent twitterIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://twitter.com/intent/tweet?text="
						+ shareMessage + " " + shareUrl));
		startActivity(twitterIntent);
	}

	private void setUpViews() {

		linearLayout = findViewById(R.id.linearlay);

		linearLayout.setVisibility(View.INVISIBLE);

		shareMessage = "الخلاصة";
		shareUrl = "https://play.google.com/store/apps/details?id=com.CyraNia.activities";
		titleText = findViewById(R.id.textView1);
		titleText.setText("أخبر صديق");
		
		networkChecker = new NetworkChecker(this);

		listView = findViewById(R.id.listviewsharing);

		ShareAdapter sAdapter = new ShareAdapter(this,
				R.layout.custom_share_row);
		listView.setAdapter(sAdapter);
		listView.setOnItemClickListener(this);
	}

	public void backClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		setUpViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The SMS row needs no network; if no app handles the sms: URI, the failure is only
		// logged.
		if (position == 3) {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("sms:"));
			sendIntent.putExtra("sms_body", shareUrl + "\n" + shareMessage);
			try {
				startActivity(sendIntent);
			} catch (ActivityNotFoundException anfe) {
				Log.i("smsshare", "no messaging app", anfe);
			}
		} else {

			// When offline, only the toast is shown and nothing is shared.
			if (!networkChecker.isConnected()) {
				Toast.makeText(this, "Please connect to working internet connection", Toast.LENGTH_LONG).show();
			}
			else{
				// Position 0 leads to no action.
				if (position != 0) {
					if (position == 1) {

						try {
							shareOnTwitter();
						} catch (ActivityNotFoundException anfe) {

							Log.i("tweetshare", "no twitter native", anfe);

						}
					}
					else

					if (position == 2) {
						shareByEmail();
					}

					// Sits outside the if/else chain above, so it is tested after the position 1
					// and 2 checks; setPackage restricts the chooser to that package.
					if (position == 4) {
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						String shareBody = shareUrl + "\n" + shareMessage;
						sendIntent.setPackage("com.whatsapp");
						sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
						startActivity(Intent
								.createChooser(sendIntent, "Share with"));

					}
				}
			}
		}
	}
}
