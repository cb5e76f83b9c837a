/*
 * Screen bound to activity_alarm whose list is rebuilt from AlarmDataSource each time it comes to
 * the front. onResume opens, reads and closes the source, sets currentActivity for the menus and
 * derives alarmId from the count. The add button starts the details screen for a result.
 */
package com.CyraNia.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.CyraNia.activities.R;

import java.util.List;

import app.alarm.common.AppState;
import app.alarm.db.AlarmDataSource;
import app.alarm.list.AlarmAdapter;
import app.alarm.model.AlarmItem;

/**
 * Lists the stored alarms; a row opens its details, a long press deletes it, and the add button
 * opens an empty details screen.
 */
public class AlarmActivity extends Activity {

	/** Position of the row last opened, set by the row's click listener. */
	public static int selectedPosition;
	/** Number the next new alarm takes in the list; the details screen hands it to insertAlarm. */
	public static String alarmId;

	private ListView listView;

	public void addClick(View v) {
		// Started for a result with request code 500.
		startActivityForResult(new Intent(this, AlaramDetailsActivity.class), 500);
		// Must follow the start call to animate that transition.
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	public void backClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm);
		((TextView) findViewById(R.id.textView1)).setText("المنبه");
		listView = findViewById(R.id.listView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppState.currentActivity = "AlarmActivity";
		// Reloaded on every return, so added, edited and deleted alarms show at once.
		AlarmDataSource database = new AlarmDataSource(this);
		database.open();
		List<AlarmItem> alarms = database.getAllAlarms();
		database.close();
		// With three stored alarms, the next one is numbered "4".
		alarmId = String.valueOf(alarms.size() + 1);
		listView.setAdapter(new AlarmAdapter(this, R.layout.custom_alarm_row, alarms));
	}
}
