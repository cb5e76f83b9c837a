/*
 * Edits an existing alarm or creates a new one, then schedules it. onCreate fills the time picker
 * either from intent extras or from the current time. The picker listener keeps a 12-hour "h:mm"
 * string in timeText, and onActivityResult takes the repeat type from AlaramListActivity.
 * saveclick turns the chosen time into its stored form, writes the row and sets calendar. It then
 * calls scheduleAlarm, which finds the row id and registers a daily repeating AlarmManager
 * trigger. timeText, dayType, amPmState, time24Value and calendar are shared between these steps,
 * so saveclick must fill them before scheduleAlarm reads them.
 */
package com.CyraNia.alarm;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import com.CyraNia.activities.R;
import com.CyraNia.services.AlarmService;

import app.alarm.db.AlarmDataSource;
import app.alarm.model.AlarmItem;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlaramDetailsActivity extends FragmentActivity{

	/**
	 * Created with the activity, so it keeps that day's date. saveclick overwrites only hour,
	 * minute and second, and scheduleAlarm reads the result.
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * Pads to two digits, e.g. minute 7 becomes "07".
	 */
	NumberFormat twoDigitFormat = new DecimalFormat("00");

	private String alarmId;
	private String amPmState = "";
	private String amPmLabel;
	private String amPmExtra;
	/**
	 * Stored 24-hour form of a pm time, e.g. "14:30". It is set in saveclick and used by
	 * scheduleAlarm to look up the row.
	 */
	private String time24Value;

	public static String displayHour;
	public static int hourOfDay;
	public static int minuteOfHour;

	private TimePicker timePicker;

	TextView saveButton;

	private List<AlarmItem> alarmItems;
	private AlarmItem selectedAlarm;

	Integer position;
	private TextView deleteButton;
	TextView titleView;

	private TextView typeView;
	String timeText = "";
	/**
	 * True only when the intent carried a non-empty time; saveclick then updates the existing row
	 * instead of inserting a new one.
	 */
	Boolean hasSavedTime = false;
	private AlarmDataSource database;

	private static final String TAG = AlaramDetailsActivity.class.getSimpleName();
	public static AlarmManager alarmManager;
	public static String timeLabel;
	private Context context = this;
	/**
	 * Repeat type used when neither the intent nor the repeat picker supplies one.
	 */
	private String dayType = "كل يوم";

	public AlaramDetailsActivity() {
	}

	/**
	 * Asks for confirmation, then loads all alarms, takes the one at the list position from the
	 * intent, deletes it by id and returns to AlarmActivity.
	 */
	public void DeleteClick(View view) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 
		  builder.setTitle("Pray")
		         .setMessage("Are you sure want Delete ?")
		         .setPositiveButton("YES",
		                new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {

		        		// Any exception here, e.g. an empty list leaving selectedAlarm null or an
		        		// out-of-range position, is printed before the delete runs, so nothing is
		        		// removed and no navigation happens.
		        		try {
							Log.i(TAG,"delete alarm id..."+ AlarmActivity.alarmId.toString());

							alarmItems = new ArrayList<AlarmItem>();
							database = new AlarmDataSource(context);
							database.open();
							alarmItems = database.getAllAlarms();
							database.close();

							if (!alarmItems.isEmpty()) {

								// Each pass assigns the same element, so selectedAlarm ends as the
								// item at position whatever the list size.
								for (int i = 0; i < alarmItems.size(); i++) {
									selectedAlarm = alarmItems.get(position);
								}
							}

							Log.i(TAG,"delete alarm id..."+ selectedAlarm.getId());

							AlarmDataSource alarmDataSource = new AlarmDataSource(context);
							alarmDataSource.open();
							alarmDataSource.deleteAlarm(selectedAlarm.getId());
							alarmDataSource.close();

							Intent alarmListIntent = new Intent(AlaramDetailsActivity.this, AlarmActivity.class);
							// CLEAR_TOP finishes the activities above an existing AlarmActivity in
							// the task, including this one.
							alarmListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(alarmListIntent);
						
							
						} catch (Exception e) {
							e.printStackTrace();
						}
		            }
		         })
		         .setNegativeButton("NO",
		                new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		            }
		        });
		   
		  // Create and show the Alert dialog
		  builder.show();
	}

	/**
	 * Opens the repeat-type list with request code 500; the choice comes back through
	 * onActivityResult.
	 */
	public void SelectDayClick(View view) {

		Intent repeatPickerIntent = new Intent(this, AlaramListActivity.class);
		repeatPickerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(repeatPickerIntent, 500);

		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_details);

		titleView  = findViewById(R.id.textView1);
		titleView.setText("تحرير المنبه");

		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		typeView = findViewById(R.id.txttype);
		deleteButton = findViewById(R.id.btndelete);
		
		saveButton = findViewById(R.id.txtsave);
		deleteButton.setVisibility(View.INVISIBLE);
		
		timePicker = findViewById(R.id.pickertime);
		
		Bundle extras = getIntent().getExtras();
		
		Calendar now = Calendar.getInstance();
		
		if (extras != null) {

			// When Mtime is non-empty, Mampm must also be present, since equalsIgnoreCase is
			// called on it below.
			timeText = extras.getString("Mtime");
			dayType = extras.getString("Mtype");
			position = extras.getInt("Mposition");
			amPmExtra = extras.getString("Mampm");

			if (!TextUtils.isEmpty(timeText)) {

				// PM times are stored in 24-hour form, so "14:30" shows as "2" here while the
				// picker gets 14. Noon is stored as "12" and stays "12", mirroring saveclick.
				String[] splitTime = timeText.split(" ");
				// dt[0] is the stored hour and dt[1] the minutes, so the stored time needs a ':'
				// separator.
				String[] dt = splitTime[0].split(":");

				deleteButton.setVisibility(View.VISIBLE);
				
				if(amPmExtra.equalsIgnoreCase("م")){
					
					if(dt[0].toString().equalsIgnoreCase("13")){

						displayHour = "1";
					}
					if(dt[0].toString().equalsIgnoreCase("14")){

						displayHour = "2";
					}
					if(dt[0].toString().equalsIgnoreCase("15")){

						displayHour = "3";
					}
					if(dt[0].toString().equalsIgnoreCase("16")){

						displayHour = "4";
					}
					if(dt[0].toString().equalsIgnoreCase("17")){

						displayHour = "5";
					}
					if(dt[0].toString().equalsIgnoreCase("18")){

						displayHour = "6";
					}
					if(dt[0].toString().equalsIgnoreCase("19")){

						displayHour = "7";
					}
					if(dt[0].toString().equalsIgnoreCase("20")){

						displayHour = "8";
					}
					if(dt[0].toString().equalsIgnoreCase("21")){

						displayHour = "9";
					}
					if(dt[0].toString().equalsIgnoreCase("22")){

						displayHour = "10";
					}
					if(dt[0].toString().equalsIgnoreCase("23")){

						displayHour = "11";
					}
					if(dt[0].toString().equalsIgnoreCase("12")){

						displayHour = "12";
					}
					
				}else{
					
					// Non-pm times are shown with the hour as stored.
					displayHour =dt[0].toString();
				}

				timePicker.setCurrentHour(Integer.parseInt(dt[0].toString()));
				timePicker.setCurrentMinute(Integer.parseInt(dt[1].toString()));
				typeView.setText(displayHour+":"+dt[1].toString()+" "+dayType);
				hasSavedTime = true;

			}

		} else {

			hasSavedTime = false;

			// HOUR is the 12-hour field (0–11), so at 15:07 this gives "3:07", as the picker
			// listener would (noon stays 12), while the picker takes the 24-hour 15.
			timeText = String.valueOf(now.get(Calendar.HOUR_OF_DAY) == 12 ? 12 : now.get(Calendar.HOUR))+":"+twoDigitFormat.format(now.get(Calendar.MINUTE));
			timeLabel = timeText+" "+ dayType;

			timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
		}
		
		// Every picker change rebuilds timeText in 12-hour form and records am or pm; nothing is
		// saved until saveclick.
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hour, int minute) {
				
				hourOfDay = hour;
				minuteOfHour = minute;

				// amPmLabel comes from formatting the picked time; any parse or split failure is
				// ignored and the previous label stays.
				try{

					String timeName = String.valueOf(hourOfDay) + ":" + String.valueOf(minuteOfHour)+":00";
					SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss");
					Date time = timeFormat.parse(timeName);
					timeFormat = new SimpleDateFormat("h:mm a");
					String stringTime = timeFormat.format(time);
					stringTime = stringTime.toLowerCase();

					String[] timeAndMarker = stringTime.split(" ");
					amPmLabel = timeAndMarker[1].toString();
					
				}catch(Exception e){}
				
				// Hours 13–23 fold to 1–11, while 0–12 pass through, so 15 gives 3 and midnight
				// gives 0.
				if(hour ==13){

					hourOfDay = 1;
				}
				if(hour ==14){

					hourOfDay = 2;
				}
				if(hour ==15){

					hourOfDay = 3;
				}
				if(hour ==16){

					hourOfDay = 4;
				}
				if(hour ==17){

					hourOfDay = 5;
				}
				if(hour ==18){

					hourOfDay = 6;
				}
				if(hour ==19){

					hourOfDay = 7;
				}
				if(hour ==20){

					hourOfDay = 8;
				}
				if(hour ==21){

					hourOfDay = 9;
				}
				if(hour ==22){

					hourOfDay = 10;
				}
				if(hour ==23){

					hourOfDay = 11;
				}
				if(hour ==24){

					hourOfDay = 12;
				}
				
				// e.g. hour 15, minute 7 gives timeText "3:07" and timeLabel "3:07 " followed by
				// the day type.
				timeText = String.valueOf(hourOfDay)+":"+ twoDigitFormat.format(minute);
				timeLabel = timeText + " " + dayType;

				saveButton.setText("حفظ");
				// Decided from the raw 24-hour value, since hourOfDay has already been folded.
				// saveclick recomputes it from the picker anyway.
				amPmState = (hour < 12) ? "ص" : "م";
			}
		});
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted; only a non-null result intent with a non-empty Mtype
		// changes dayType.
		super.onActivityResult(requestCode, resultCode, data);

		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

		if (data != null) {

			dayType = data.getExtras().getString("Mtype");
			if (!TextUtils.isEmpty(dayType)) {

				// The second assignment replaces the first, so timeLabel ends holding only the day
				// type.
				timeLabel = timeText + " " + dayType;
				timeLabel = dayType;

				typeView.setText(dayType);

			}

		}
	}
	

	/**
	 * Closes without saving or scheduling.
	 */
	public void backClick(View view) {

		finish();
	}

	/**
	 * Relies on saveclick having written the row and set calendar, time24Value, timeText and
	 * amPmState beforehand.
	 */
	@SuppressLint("SimpleDateFormat")
	public void scheduleAlarm() {

		database = new AlarmDataSource(context);
		database.open();

		// Looks up with the same string that saveclick stored: the 24-hour form for pm, timeText
		// otherwise.
		if(amPmState.equalsIgnoreCase("م")){
			alarmId = database.findIdByTimeAndType(time24Value, dayType);
		}else{

			alarmId = database.findIdByTimeAndType(timeText, dayType);
		}

		database.close();

		// The service is started at once with no extras; the same intent then gets id and type for
		// the pending trigger.
		Intent alarmIntent = new Intent(context, AlarmService.class);

		startService(alarmIntent);
		
		// If no row matches the time and type, nothing is scheduled.
		if (alarmId != null) {
			Log.i("Alarm details page","put id for alarm......"+alarmId);
			alarmIntent.putExtra("id", alarmId);
			alarmIntent.putExtra("type", dayType);
			// The numeric id is the request code, so each alarm has its own PendingIntent.
			// FLAG_UPDATE_CURRENT replaces the extras of an existing one, and a non-numeric id
			// throws here.
			PendingIntent pendingIntent = PendingIntent.getService(context, Integer.parseInt(alarmId), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			System.out.println("Alarm is set after " + (calendar.getTimeInMillis() - System.currentTimeMillis())+ " Milli seconds");

			// calendar keeps today's date with only hour, minute and second set. A time already
			// past today first fires tomorrow, then every INTERVAL_DAY.
			if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
				calendar.add(Calendar.DATE, 1);
			}
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

		}
	}
	

	/**
	 * Only the am/pm marker is taken from the picker; the hour and minute that get saved come from
	 * timeText.
	 */
	@SuppressLint("SimpleDateFormat")
	public void saveclick(View view) {

		Bundle extras = getIntent().getExtras();

		hourOfDay = timePicker.getCurrentHour();
		minuteOfHour = timePicker.getCurrentMinute();
		
		try{
			
			// e.g. 15:07 becomes "15:07:00", is formatted as "3:07 pm" in an English locale and
			// lowercased, giving amPmLabel "pm".
			String timeName = twoDigitFormat.format(hourOfDay) + ":" + twoDigitFormat.format(minuteOfHour)+":00";
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
			Date time = timeFormat.parse(timeName);
			timeFormat = new SimpleDateFormat("h:mm a");
			String stringTime = timeFormat.format(time);
			stringTime = stringTime.toLowerCase();

			String[] timeAndMarker = stringTime.split(" ");
			amPmLabel = timeAndMarker[1].toString();
			
		}catch(Exception e){
			
			e.printStackTrace();
		}

		// Any label other than "am" yields the pm marker that the branches below test for.
		if (amPmLabel.equalsIgnoreCase("am")) {

			amPmState = "ص";
		} else {
			amPmState = "م";
		}
		
		AlarmDataSource alarmDataSource = new AlarmDataSource(this);
		alarmDataSource.open();

		if(hasSavedTime){

			String[] dt = timeText.split(":");

			if (amPmState.equalsIgnoreCase("م")) {

				// If the picker was not touched, timeText still holds the stored 24-hour hour,
				// e.g. "14:30", which folds to "2" and maps back to "14:30". After a change it is
				// already "2:30".
				if(Integer.parseInt(dt[0])>12){

					dt[0] =String.valueOf(Integer.parseInt(dt[0])-12);

				}

				if(dt[0].toString().equalsIgnoreCase("1")){

					time24Value = "13:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("2")){

					time24Value = "14:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("3")){

					time24Value = "15:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("4")){

					time24Value = "16:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("5")){

					time24Value = "17:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("6")){

					time24Value = "18:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("7")){

					time24Value = "19:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("8")){

					time24Value = "20:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("9")){

					time24Value = "21:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("10")){

					time24Value = "22:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("11")){

					time24Value = "23:"+ dt[1].toString();
				}
				// Noon stays 12 in the 24-hour form.
				if(dt[0].toString().equalsIgnoreCase("12")){

					time24Value = "12:"+ dt[1].toString();
				}

				String[] timeData = time24Value.split(":");
				calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeData[0].toString()));
				calendar.set(Calendar.MINUTE, Integer.parseInt(timeData[1].toString()));

				calendar.set(Calendar.SECOND, 0);
				// Needs an "id" extra in the launching intent; the row keeps its id and gets the
				// new time, type and marker.
				alarmDataSource.updateAlarm(extras.getString("id"),time24Value, dayType, amPmState);

			}else{

				// Non-pm time is used as is, e.g. "9:05" sets hour 9, and "0:05" sets hour 0.
				calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dt[0].toString()));
				calendar.set(Calendar.MINUTE, Integer.parseInt(dt[1].toString()));

				calendar.set(Calendar.SECOND, 0);
				alarmDataSource.updateAlarm(extras.getString("id"),timeText.toString(), dayType, amPmState);
			}	

		}else{

			// Here timeText always comes from onCreate's current time or the picker listener, so
			// the hour is already 12-hour and needs no folding.
			String[] dt = timeText.split(":");

			if (amPmState.equalsIgnoreCase("م")) {

				if(dt[0].toString().equalsIgnoreCase("1")){

					time24Value = "13:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("2")){

					time24Value = "14:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("3")){

					time24Value = "15:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("4")){

					time24Value = "16:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("5")){

					time24Value = "17:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("6")){

					time24Value = "18:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("7")){

					time24Value = "19:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("8")){

					time24Value = "20:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("9")){

					time24Value = "21:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("10")){

					time24Value = "22:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("11")){

					time24Value = "23:"+ dt[1].toString();
				}
				if(dt[0].toString().equalsIgnoreCase("12")){

					time24Value = "12:"+ dt[1].toString();
				}

				// The row is keyed by AlarmActivity.alarmId, but scheduleAlarm later finds the id
				// again by time and type.
				alarmDataSource.insertAlarm(AlarmActivity.alarmId.toString(),time24Value, dayType, amPmState);

				String[] timeData = time24Value.split(":");
				calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeData[0].toString()));
				calendar.set(Calendar.MINUTE, Integer.parseInt(timeData[1].toString()));

			}else{

				alarmDataSource.insertAlarm(AlarmActivity.alarmId.toString(),timeText, dayType, amPmState);
				calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dt[0].toString()));
				calendar.set(Calendar.MINUTE, Integer.parseInt(dt[1].toString()));
			}

			// Zeroes seconds for both insert cases; the update branches do this themselves.
			calendar.set(Calendar.SECOND, 0);
		}

		alarmDataSource.close();

		// The data source is closed first because scheduleAlarm opens its own connection.
		scheduleAlarm();

		finish();
	}
	
}
