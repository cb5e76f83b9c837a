/*
 * Collects a name and a suggestion and hands them to a mail app as a prefilled message. onCreate
 * sets the layout before initViews, because findViewById needs the content view in place.
 * SendClick reads both fields, builds two labelled Arabic lines, and opens a mailto Uri through an
 * ACTION_VIEW intent.
 */
package com.CyraNia.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EmailFeedBackActivity extends Activity {

	private TextView titleView;
	private RelativeLayout hiddenLayout;
	private EditText nameField;
	private EditText suggestionField;
	private String nameText;
	private String suggestionText;

	private void initViews() {

		titleView = findViewById(R.id.textView1);

		hiddenLayout = findViewById(R.id.linearlay);
		hiddenLayout.setVisibility(View.INVISIBLE);

		titleView.setText("للاقتراحات");
		nameField = findViewById(R.id.emailIdEditText);
		suggestionField = findViewById(R.id.contentEditText);

	}

	public void SendClick(View v) {
		nameText = nameField.getText().toString();
		suggestionText = suggestionField.getText().toString();

		String nameString = "الإسم :" + nameText;
		String suggestionString = "الإقتراح :" + suggestionText;

		String subject = getString(R.string.app_name);
		String body = nameString + "\n" + suggestionString;
		String toAddress = "feedback@mail.example";
		// Uri.encode turns spaces, Arabic letters and the newline into percent-escapes, so the
		// newline between the name and suggestion lines becomes %0A. The address is not encoded.
		String mailTo = "mailto:" + toAddress + "?&subject=" + Uri.encode(subject)
						+ "&body=" + Uri.encode(body);

		Intent emailIntent = new Intent(Intent.ACTION_VIEW);
		emailIntent.setData(Uri.parse(mailTo));
		startActivity(emailIntent);
	}

	public void backClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_feedback);
		initViews();
	}
}
