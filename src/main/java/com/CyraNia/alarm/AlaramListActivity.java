/*
 * Shows a fixed list of repeat types. Tapping one returns it to the caller as "Mtype", with its
 * 1-based index as "mDay", under result code 500, then closes.
 */
package com.CyraNia.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CyraNia.activities.R;

public class AlaramListActivity extends Activity{

	ListView listView;
	RelativeLayout listLayout;
	Context context;
	TextView titleView;
	ArrayAdapter<String> adapter;
	
	/**
	 * Array order sets mDay: the first entry gives 1 and the last gives 8.
	 */
	String[] dayNames = new String[] {
			
		"كل أحد",
		"كل إثنين",
		"كل ثلاثاء",
		"كل أربعاء",
		"كل خميس",
		"كل جمعة",
		"كل سبت",
		"كل يوم" 
	};
	
	public AlaramListActivity() {
		
	}

	public void backClick(View view) {

		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_lis);
		titleView  = findViewById(R.id.textView1);
		titleView.setText("لتكرار");
		listLayout = findViewById(R.id.linearlay);
		// The layout is hidden as soon as the screen opens.
		listLayout.setVisibility(View.INVISIBLE);
		listView = findViewById(R.id.listView);
		context = this;
		
		adapter = new ArrayAdapter<String>(context,R.layout.custom_fetch_row, dayNames);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				String clickedItem = adapterView.getItemAtPosition(position).toString();
				// Shifted to 1-based, e.g. the first row yields 1.
				int itemPosition = position+1;
				Intent data = new Intent();
				data.putExtra("Mtype",clickedItem);
				data.putExtra("mDay",itemPosition);
				// The result code is always 500; AlaramDetailsActivity checks only that the data
				// intent is present and reads "Mtype".
				setResult(500, data);

				finish();
			}
		});
	}

}
