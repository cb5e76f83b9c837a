/*
 * Rings an alarm when the service is started with an alarm id. onStartCommand loads the alarm's
 * stored time and type from AlarmDataSource, puts that time on today's date, and compares the
 * result with the current minute. On a match, a daily type or a weekly type naming today starts
 * the default ringtone and a vibration. showAlarmNotification then posts a notification that opens
 * MainActivity and schedules a timer that stops both, reaching the player through the static
 * mediaPlayer. Every start returns START_STICKY, and removing the app's task starts the service
 * again.
 */
package com.CyraNia.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.CyraNia.activities.MainActivity;
import com.CyraNia.activities.R;

import app.alarm.db.AlarmDataSource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmService extends Service {
	
    /**
     * Stored time text; it must parse as HH:mm once today's date is put in front of it.
     */
    String alarmTime;
    String alarmDateTime;
    String currentTime;
    String date;
    int dayOfWeek;
    /**
     * Today's weekday label, compared with the stored type to match weekly alarms.
     */
    String weekdayName;
    String alarmType;
    AlarmDataSource database;
    String alarmId;
    /**
     * Static, so the timer scheduled in showAlarmNotification can stop and release the player that
     * the latest start created; it is null again once released.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Fixed for each service instance. It serves as both the notification id and the PendingIntent
     * request code, so a later notify from the same instance replaces the earlier notification.
     */
    final int notificationId;

    /**
     * Returns the launcher icon on every API level.
     */
    private int getNotificationIcon() {
	    if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP){
	    }
	    return R.drawable.ic_launcher;
	  }

    
    public AlarmService() {
        notificationId = generateNotificationId();
    }
    public void showAlarmNotification() {
    	
    	NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),"CHANNAL");
  	     	  
        Intent launchActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
        launchActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with this request code before
        // creating the new one.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, launchActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT);
               
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText("حان الآن وقت الأذكار");
        style.setBigContentTitle(getResources().getString(R.string.app_name));
        
             
        
        builder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_launcher));
        
        builder.setSmallIcon(getNotificationIcon());
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setStyle(style);      
        // Auto-cancel removes the notification once it is tapped.
        builder.setAutoCancel(true);
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setContentIntent(contentIntent);
        


            Notification notification = builder.build();
                      
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            
            // Notification channels exist only from API 26, so older devices skip this block.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("CHANNAL", "Notifications", NotificationManager.IMPORTANCE_DEFAULT);

                builder.setChannelId("channelId");                
                
                
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            
            mNotificationManager.notify(notificationId, notification);
            
           
           
            Vibrator vibratorService = (Vibrator)getSystemService(VIBRATOR_SERVICE);
            // The pattern waits 0 ms, vibrates 1000, pauses 200 and vibrates 1000; a repeat index
            // of -1 plays it once, 2200 ms in all.
            long[] vibratePattern = { 0, 1000, 200, 1000 };
            vibratorService.vibrate( vibratePattern, -1);
      
           
            // Stop the vibration and the ringtone after three seconds
            final Timer timer = new Timer();
            // After 3000 ms, past the 2200 ms pattern, stop the vibration and release the shared
            // player; cancelling the timer inside run ends its thread after this single run.
            timer.schedule(new TimerTask() {

			  @Override
			  public void run() {
			    timer.cancel();			    
			    if(vibratorService != null){
			    	vibratorService.cancel();
			    }
			    if(mediaPlayer != null){
			      	mediaPlayer.stop();
			      	mediaPlayer.release();
			      	mediaPlayer = null;
			    }
			    			    
			  }
			}, 3000);
            
            return;
            
           }
     
           
        
    /**
     * nextInt(8999) yields 0 to 8998, so ids fall in 1000 to 9998.
     */
    public int generateNotificationId() {
        Random rand = new Random();
        return rand.nextInt(8999) + 1000;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service only runs through start requests.
        return null;
    }

    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        
    	try {
    	
        // A missing extras bundle throws here and lands in the outer catch. That includes the null
        // intent a sticky restart can deliver, and in every such case only a log line is written.
        alarmId = intent.getExtras().getString("id");
        Calendar calendar= Calendar.getInstance();
        // Each weekday maps to the label stored as a weekly alarm type.
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);        
        // The checks are independent, and exactly one of them matches any DAY_OF_WEEK value.
        if(dayOfWeek == Calendar.SATURDAY){
        	weekdayName = "كل سبت";
        }
        if(dayOfWeek == Calendar.FRIDAY){
        	weekdayName = "كل جمعة";
        }
        if(dayOfWeek == Calendar.THURSDAY){
        	weekdayName = "كل خميس";
        }
        if(dayOfWeek == Calendar.WEDNESDAY){
        	weekdayName = "كل أربعاء";
        }
        if(dayOfWeek == Calendar.TUESDAY){
        	weekdayName = "كل ثلاثاء";
        }
        if(dayOfWeek == Calendar.MONDAY){
        	weekdayName = "كل إثنين";
        }
        if(dayOfWeek == Calendar.SUNDAY){
        	weekdayName = "كل أحد";
        }
        Log.e("Selected Alarm", "id is....."+alarmId);
            database = new AlarmDataSource(this);

            // Both lookups share one open connection, which is closed before any parsing.
            database.open();
            alarmTime = database.getTimeById(alarmId);
            alarmType = database.getTypeById(alarmId);
            database.close();

            // The format drops seconds, so the parsed values match anywhere within a minute: an
            // alarm at 15:45 and a start at 15:45:37 both parse to 15:45.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm");
            Date now = new Date();                 
            currentTime = sdf.format(now);

            // Only today's date is used, so an alarm is checked against the current day alone.
            SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy");            
            Date now2 = new Date();
            date = sdf2.format(now2);
           
            Log.e("Selected Alarm", "curdate....."+currentTime);
        	Log.e("Selected Alarm", "database date....."+date+" "+alarmTime);
            
            Calendar calDb = Calendar.getInstance();
            Calendar calCurrent = Calendar.getInstance();
            alarmDateTime = date+" "+ alarmTime;
            
            // On a parse failure the trace is printed and the affected calendar keeps the time
            // from getInstance, seconds included.
            try {
				calDb.setTime(sdf.parse(alarmDateTime));
				 calCurrent.setTime(sdf.parse(currentTime));
			} catch (ParseException e) {
				e.printStackTrace();
			} 
                          
           Log.e("Selected Alarm", "calCurrent....."+calCurrent.getTimeInMillis());
           Log.e("Selected Alarm", "calDb....."+calDb.getTimeInMillis());
           
           // A match needs the same minute and a non-empty type; otherwise nothing rings and the
           // start returns START_STICKY.
           if(calDb.getTimeInMillis() == calCurrent.getTimeInMillis()
        		   && !TextUtils.isEmpty(alarmType)){
        	   // The daily label matches on any weekday; any other type must equal today's weekly
        	   // label.
        	   if(alarmType.equalsIgnoreCase("كل يوم")){
        		   Log.e("Selected Alarm", "time match for daily alarm.....");
                   
                   // Start playing the sound
                   mediaPlayer =  MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);         
                   // create returns a prepared player, which is kept in the static field so the
                   // timer in showAlarmNotification can stop and release it.
                   mediaPlayer.start();
                  Vibrator vibratorService = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                  long[] vibratePattern = { 0, 1000, 200, 1000 };
                  vibratorService.vibrate( vibratePattern, -1);
        	   }else if(alarmType.equalsIgnoreCase(weekdayName)){
        		   Log.e("Selected Alarm", "time match weekly alarm.....");
        		   Log.e("Selected Alarm", "time match dbalarmtype....."+alarmType);
        		   Log.e("Selected Alarm", "time match curttype....."+weekdayName);
                   
                   // Start playing the sound
                   mediaPlayer =  MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);         
                   mediaPlayer.start();
                 Vibrator vibratorService = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                 long[] vibratePattern = { 0, 1000, 200, 1000 };
                 vibratorService.vibrate( vibratePattern, -1);    
        	   
        	   }else{
        		   // A time match whose type is neither daily nor today's label returns early,
        		   // with no sound and no notification.
        		   return START_STICKY;
        	   }
               // Posting the notification vibrates again with the same pattern and schedules the
               // three-second stop of sound and vibration.
               showAlarmNotification();
           } 
    	}
        catch(Exception e) {
        	
        	Log.e("Selected Alarm", "alarm not rung", e);
        }
    
    	return START_STICKY;
	   
    }

	@Override
	public void onTaskRemoved(Intent rootIntent) { 
	    // The restart intent names this class but carries no id extra, so the start it triggers
	    // fails the lookup in onStartCommand and only logs.
	    Intent restartServiceIntent = new Intent(getApplicationContext(),this.getClass());
	    restartServiceIntent.setPackage(getPackageName());
	    startService(restartServiceIntent);
	    super.onTaskRemoved(rootIntent);
	}
}
