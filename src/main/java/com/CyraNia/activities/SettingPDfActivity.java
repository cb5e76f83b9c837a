package com.CyraNia.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SettingPDfActivity extends Activity {
	
	private TextView titleText;
	private RelativeLayout linearLayout;
	String title;


	private void initViews()
	{
		setContentView(R.layout.activity_pdf);
		
		titleText = findViewById(R.id.textView1);
		titleText.setText(title);
		linearLayout = findViewById(R.id.linearlay);
		linearLayout.setVisibility(View.INVISIBLE);
	
	}
	public void backClick(View v)
	{
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The title must be read before initViews, which puts it in the header. Without a "Title"
		// extra it stays null.
		if (getIntent().getExtras() != null)
		{
			if (getIntent().getExtras().containsKey("Title"))
			{
				title = getIntent().getExtras().getString("Title");
			}
		}
		
		initViews();
	}
	

}
