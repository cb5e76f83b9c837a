/*
 * Shows the about screen. onCreate runs initViews, which sets the layout, puts a fixed Arabic
 * title in textView1 and hides the linearlay layout, and then runs initData. onClick opens the URL
 * field through an ACTION_VIEW intent, and backClick closes the screen.
 */
package com.CyraNia.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AboutUsActivity extends Activity implements View.OnClickListener {

    private String URL = "http://www.info.example/";

    private TextView textViewTitle;
    private RelativeLayout relativeLayoutHidden;

    private void initViews() {

        setContentView(R.layout.activity_about_us);

        textViewTitle = findViewById(R.id.textView1);
        textViewTitle.setText("عن الخلاصة");
        relativeLayoutHidden = findViewById(R.id.linearlay);
        relativeLayoutHidden.setVisibility(View.INVISIBLE);
    }

    private void initData() {

    }

    public void backClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(URL));
        // If no installed app handles ACTION_VIEW for this Uri, startActivity throws
        // ActivityNotFoundException.
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }
}
