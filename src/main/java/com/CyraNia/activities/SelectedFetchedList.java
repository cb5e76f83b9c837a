package com.CyraNia.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alarm.db.FavoriteDatabase;
import app.alarm.model.PrayerRecord;

import java.util.ArrayList;
import java.util.Collections;

public class SelectedFetchedList extends Activity implements
		AdapterView.OnItemClickListener {

	private TextView titleText;
	private RelativeLayout linearLayout;
	private ListView listView;
	private  ArrayList<PrayerRecord> fetchedItems;
	private ArrayAdapter<String> listAdapter;
	 private ArrayList<String> displayTitles = new ArrayList<String>();
	 private ArrayList<String> titles = new ArrayList<String>();
	 private ArrayList<String> reversedTitles = new ArrayList<String>();
	 private  Context context;
	 private RelativeLayout searchLayout;

	private void initViews() {
		
		setContentView(R.layout.activity_fetched_list);
		context = this;
		titleText = findViewById(R.id.textView1);
		 titleText.setText("الفهرس");
		linearLayout = findViewById(R.id.linearlay);
		linearLayout.setVisibility(View.INVISIBLE);
		searchLayout = findViewById(R.id.linesearch);
		searchLayout.setVisibility(View.GONE);

		listView = findViewById(R.id.listViewinvocation);

	}

	public void loadList() {
		FavoriteDatabase db = new FavoriteDatabase(this);
		fetchedItems = db.getAllRecords();
	
		for (Integer i = 0; i < fetchedItems.size(); i++) {
			String title = fetchedItems.get(i).getTitle();
			
			String displayTitle = fetchedItems.get(i).getDisplayTitle();
			titles.add( title);
			displayTitles.add(displayTitle);
			reversedTitles.add(title);
			
		
		}
		Collections.reverse(reversedTitles);

		listAdapter = new ArrayAdapter<String>(context,
				R.layout.custom_fetch_row, displayTitles);
		listView.setAdapter(listAdapter);
		Log.d("Array>>>>>", "" + fetchedItems.size());
		Log.d("Original", "" + titles);
		Log.d("Reverse", "" + reversedTitles);


		listView.setOnItemClickListener(this);

	}

	public void backClick(View v) {
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();

		
		loadList();
	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println("positop>>>>"+(displayTitles.size()-1-position));
		// The index counts from the end of the list: with 5 rows, tapping row 0 gives 4. The same
		// value goes out as catSelectedIndex.
		int pos = displayTitles.size()-1-position;
		Log.d("posion", reversedTitles.get(pos));
		Intent intent = new Intent(this, ShowPdfActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// catTitle is passed through from the intent that opened this screen and is null if that
		// intent had none.
		intent.putExtra("catTitle", getIntent().getStringExtra("catTitle"));
		intent.putExtra("isSelectedFetchedList", "true");
		intent.putExtra("catIndex", fetchedItems.get(position).getCategory());
		intent.putExtra("catSelectedIndex", String.valueOf(pos));
		startActivityForResult(intent, 500);
		overridePendingTransition(R.anim.lefttoright,
				R.anim.righttoleft);

	}
}
