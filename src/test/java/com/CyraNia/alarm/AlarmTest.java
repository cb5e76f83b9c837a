/*
 * Drives the alarm feature end to end with Robolectric. The alarm list is reached from the main
 * menu, and alarms are added and edited through the details screen and its repeat-day picker. Each
 * test then checks up to three views of the same alarm: the rows read back from AlarmDataSource,
 * the alarms held by the shadow AlarmManager, and the rows the list shows. Firing is imitated by
 * starting AlarmService with the intent saved in a scheduled PendingIntent. Its effects are read
 * from the shadow notification manager, vibrator, media player and log. The helpers idle the main
 * looper after clicks and before reading views, so that posted work has run first.
 */
package com.CyraNia.alarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.CyraNia.activities.MainActivity;
import com.CyraNia.activities.R;
import com.CyraNia.services.AlarmService;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import app.alarm.db.AlarmDataSource;
import app.alarm.list.AlarmAdapter;
import app.alarm.model.AlarmItem;

/** Alarms: list, add, schedule, edit, delete, and the service that notifies on a match. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * Application context that the helpers use to open the database and reach the system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The alarm list, opened from menu row 4 of the main screen as the app does. */
    private ActivityController<AlarmActivity> openAlarmList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.list);
        // The list is reached through the menu rather than by building AlarmActivity directly, so
        // the assertion below also proves that row 4 targets it. performItemClick needs the row's
        // view, which getView inflates fresh from a null convertView.
        menu.performItemClick(menu.getAdapter().getView(4, null, menu), 4, 4);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is passed on so that AlarmActivity starts with whatever the menu put
        // in it.
        return Robolectric.buildActivity(AlarmActivity.class, intent).setup();
    }

    /** The user adds an alarm: add button, picker, repeat row dayRow of the list (none if -1), save. */
    private void addAlarm(ActivityController<AlarmActivity> list, int hour, int minute, int dayRow) {
        AlaramDetailsActivity details = openDetails(list, list.get().findViewById(R.id.txtadd));
        TimePicker picker = details.findViewById(R.id.pickertime);
        picker.setHour(hour);
        picker.setMinute(minute);

        // A dayRow of -1 skips the picker; the daily test expects such an alarm to be stored with
        // the label كل يوم.
        if (dayRow >= 0) {
            details.findViewById(R.id.txttype).performClick();
            // Robolectric records the repeat list's start for a result but does not run it. It is
            // therefore built here from the recorded intent, and its result is handed back with
            // receiveResult, as the system would do on return.
            ShadowActivity.IntentForResult forDay = shadowOf(details).getNextStartedActivityForResult();
            AlaramListActivity days = Robolectric.buildActivity(AlaramListActivity.class, forDay.intent).setup().get();
            ListView dayList = days.findViewById(R.id.listView);
            dayList.performItemClick(dayList.getAdapter().getView(dayRow, null, dayList), dayRow, dayRow);
            shadowOf(details).receiveResult(forDay.intent, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
            // The details screen must now show the label of the chosen row; for example, row 2
            // gives the Tuesday label the first test reads back.
            assertEquals(dayList.getAdapter().getItem(dayRow), text(details.getWindow().getDecorView(), R.id.txttype));
        }
        // Saving must finish the details screen. The list is then restarted and resumed as when
        // the user comes back, and idling runs whatever that posts before the caller reads rows or
        // alarms.
        details.findViewById(R.id.txtsave).performClick();
        assertTrue(details.isFinishing());
        list.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A new AlarmDataSource is opened on each call, so tests see what was persisted rather than
     * what the adapter holds. Callers index the result in the order the alarms were added.
     */
    private List<AlarmItem> storedAlarms() {
        AlarmDataSource db = new AlarmDataSource(app);
        db.open();
        List<AlarmItem> alarms = db.getAllAlarms();
        db.close();
        return alarms;
    }

    /** Row i of the list as laid out on the screen: its root, linearmain, carries the listeners. */
    private static View row(ActivityController<AlarmActivity> list, int i) {
        // Idling lets the ListView lay out its children. getChildAt counts only on-screen rows,
        // which match adapter positions here because the list starts unscrolled.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) list.get().findViewById(R.id.listView)).getChildAt(i);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps v on the list screen and opens the details screen it starts. */
    private static AlaramDetailsActivity openDetails(ActivityController<AlarmActivity> list, View v) {
        v.performClick();
        // Pausing and stopping the list mirrors the system covering it with the new screen;
        // callers must restart it before tapping it again.
        list.pause().stop();
        return Robolectric.buildActivity(AlaramDetailsActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
    }

    private static void answer(int button) {
        // Presses one button of the most recent dialog, such as BUTTON_POSITIVE to confirm a
        // delete; the idle then runs the work the click posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertAt(int hour, int minute, ShadowAlarmManager.ScheduledAlarm alarm) {
        // Reads the trigger time in the default time zone and compares hour and minute as unpadded
        // text, so 15:07 is checked as "15:7".
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour + ":" + minute, at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
    }

    private ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void addedPmAlarmIsStoredScheduledListedAndDeletedByLongPress() {
        ActivityController<AlarmActivity> list = openAlarmList();
        addAlarm(list, 15, 7, 2);

        assertEquals(1, storedAlarms().size());
        AlarmItem row = storedAlarms().get(0);
        // Repeat row 2 gives the Tuesday label. The stored row keeps the 24-hour time 15:07 with
        // the PM mark م, while the list below shows it as 3:07.
        assertEquals("15:07 م كل ثلاثاء", row.getTime() + " " + row.getAmpm() + " " + row.getType());

        // There must be one repeating wakeup alarm per day at the chosen time. Its PendingIntent
        // starts AlarmService with the row id as a string extra named id, which fireAlarmOf
        // matches on.
        ShadowAlarmManager.ScheduledAlarm alarm = alarmManager().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertAt(15, 7, alarm);
        Intent fires = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmService.class.getName(), fires.getComponent().getClassName());
        assertEquals(row.getId(), fires.getStringExtra("id"));

        ListView listView = list.get().findViewById(R.id.listView);
        assertEquals(1, listView.getAdapter().getCount());
        View shown = row(list, 0);
        assertEquals("3:07 م كل ثلاثاء",
                text(shown, R.id.txttime) + " " + text(shown, R.id.txtampm) + " " + text(shown, R.id.txttype));

        // A long press on the row's root opens a confirm dialog; confirming must remove the alarm
        // from both the database and the adapter.
        assertTrue(shown.performLongClick());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(storedAlarms().isEmpty());
        assertEquals(0, listView.getAdapter().getCount());
    }

    @Test
    public void noonAlarmIsStoredAndListedAsPmAndRingsAtNoon() {
        ActivityController<AlarmActivity> list = openAlarmList();
        // Hour 12 is the edge of the 12-hour display. It must stay 12, with the PM mark, in the
        // stored row, in the list and in the trigger time, and must not become 0.
        addAlarm(list, 12, 5, -1);

        AlarmItem row = storedAlarms().get(0);
        assertEquals("12:05 م", row.getTime() + " " + row.getAmpm());
        assertAt(12, 5, alarmManager().getNextScheduledAlarm());
        View shown = row(list, 0);
        assertEquals("12:05 م", text(shown, R.id.txttime) + " " + text(shown, R.id.txtampm));
    }

    /** Waits (a few seconds at most) so that this minute and day last through the test. */
    private static Calendar startOfSafeMinute() throws InterruptedException {
        // Loops while the second is 50 or more, for at most ten seconds. For example, at 23:59:55
        // it sleeps into 00:00:00, so the hour, minute and weekday read afterwards stay current
        // while the alarms are added and fired.
        long deadline = System.currentTimeMillis() + 10_000;
        while (Calendar.getInstance().get(Calendar.SECOND) >= 50 && System.currentTimeMillis() < deadline) {
            Thread.sleep(200);
        }
        return Calendar.getInstance();
    }

    /** The system's part: the PendingIntent scheduled for this row starts the service. */
    private void fireAlarmOf(AlarmItem row) {
        // Starts the service once for each scheduled alarm whose intent carries this row's id. If
        // no such alarm was scheduled, nothing starts, and the caller's assertions then fail.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            Intent fires = shadowOf(alarm.operation).getSavedIntent();
            if (row.getId().equals(fires.getStringExtra("id"))) {
                // Flags 0 and start id 1, as on a first start.
                Robolectric.buildService(AlarmService.class, fires).create().startCommand(0, 1);
            }
        }
    }

    @Test
    public void serviceNotifiesOnlyForTodayOrDailyAtTheStoredMinute() throws Exception {
        // The host's part: the default ringtone is a playable medium.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI),
                new MediaInfo(3000, 0));
        // Notifications and vibration are read back from these shadows after each firing.
        ShadowNotificationManager posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        ActivityController<AlarmActivity> list = openAlarmList();
        Calendar now = startOfSafeMinute();
        int hour = now.get(Calendar.HOUR_OF_DAY), minute = now.get(Calendar.MINUTE);
        // DAY_OF_WEEK runs from Sunday (1) to Saturday (7), so subtracting one gives the matching
        // row of the repeat list; Tuesday (3) is row 2, as in the first test.
        int today = now.get(Calendar.DAY_OF_WEEK) - 1;

        // Another weekday at this minute, and today at another minute: nothing rings.
        addAlarm(list, hour, minute, (today + 1) % 7);
        // The modulo wraps both cases: Saturday's next day is row 0, and hour 23 plus one becomes
        // 0. Each of these two alarms differs from now in exactly one field.
        addAlarm(list, (hour + 1) % 24, minute, today);
        for (AlarmItem row : storedAlarms()) {
            fireAlarmOf(row);
        }
        // Neither mismatch may post a notification or start the vibrator.
        assertEquals(0, posted.size());
        assertFalse(vibrator.isVibrating());

        // Today's label, as the repeat list shows it, at this minute: it rings, vibrates, notifies.
        addAlarm(list, hour, minute, today);
        // Index 2 is the third alarm added. The service must post a notification titled with the
        // app name, vibrate with the pattern wait 0, on 1000, off 200, on 1000 ms, and leave the
        // static player playing.
        fireAlarmOf(storedAlarms().get(2));
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.app_name), posted.getAllNotifications().get(0).extras.getString("android.title"));
        assertArrayEquals(new long[] { 0, 1000, 200, 1000 }, vibrator.getPattern());
        assertTrue(AlarmService.mediaPlayer.isPlaying());

        // No day chosen: the alarm is daily and rings today as well.
        addAlarm(list, hour, minute, -1);
        // With no day picked, the stored label is the daily one, and it must match any weekday, so
        // a second notification joins the first.
        assertEquals("كل يوم", storedAlarms().get(3).getType());
        fireAlarmOf(storedAlarms().get(3));
        assertEquals(2, posted.size());
    }

    @Test
    public void tapOpensTheAlarmToEditInPlaceAndDetailsDeleteRemovesIt() {
        ActivityController<AlarmActivity> list = openAlarmList();
        addAlarm(list, 15, 7, 2);
        String id = storedAlarms().get(0).getId();

        // Declining the delete dialog must leave the alarm stored.
        row(list, 0).performLongClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, storedAlarms().size());

        // A short tap opens the details screen loaded with the alarm. The picker shows hour 15,
        // and the repeat text expected here joins the 12-hour time and the day label.
        AlaramDetailsActivity details = openDetails(list, row(list, 0));
        TimePicker picker = details.findViewById(R.id.pickertime);
        assertEquals(15, (int) picker.getHour());
        assertEquals("3:07 كل ثلاثاء", text(details.getWindow().getDecorView(), R.id.txttype));
        picker.setHour(16);
        picker.setMinute(30);
        details.findViewById(R.id.txtsave).performClick();
        // Saving an opened alarm must update it in place: same id, one stored row, and still one
        // scheduled alarm, now at 16:30.
        assertEquals(1, storedAlarms().size());
        AlarmItem row = storedAlarms().get(0);
        assertEquals(id + " 16:30 م كل ثلاثاء", row.getId() + " " + row.getTime() + " " + row.getAmpm() + " " + row.getType());
        assertEquals(1, alarmManager().getScheduledAlarms().size());
        assertAt(16, 30, alarmManager().getNextScheduledAlarm());

        // openDetails stopped the list, so it is brought back before the second tap.
        list.restart().resume();
        details = openDetails(list, row(list, 0));
        // The delete button asks for confirmation. After it, the row is gone and the details
        // screen starts the alarm list.
        details.findViewById(R.id.btndelete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(storedAlarms().isEmpty());
        assertEquals(AlarmActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serviceLogsWhatKeepsAMatchingAlarmSilent() throws Exception {
        // No ringtone is playable here, so no player is created.
        ActivityController<AlarmActivity> list = openAlarmList();
        Calendar now = startOfSafeMinute();
        addAlarm(list, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), -1);
        fireAlarmOf(storedAlarms().get(0));
        // Passes when any entry under the tag Selected Alarm carries a throwable; the message is
        // shown on failure.
        assertTrue("no error logged", ShadowLog.getLogsForTag("Selected Alarm").stream().anyMatch(log -> log.throwable != null));
    }

    @Test
    public void aTimeEarlierTodayIsScheduledForTomorrow() {
        ActivityController<AlarmActivity> list = openAlarmList();
        // One minute before now has already passed today, so the trigger must fall within the next
        // 24 hours: positive, below INTERVAL_DAY, and never in the past.
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.MINUTE, -1);
        addAlarm(list, earlier.get(Calendar.HOUR_OF_DAY), earlier.get(Calendar.MINUTE), -1);
        long in = alarmManager().getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        assertTrue("fires in " + in + " ms", in > 0 && in < AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void aRecycledRowShowsItsOwnTimeEvenWhenEmpty() {
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        // Row 0 holds 15:07, and its view is then passed as the recycled convertView for row 1,
        // whose time is empty. The adapter must overwrite the text with "" rather than keep 15:07.
        AlarmItem afternoon = new AlarmItem(), empty = new AlarmItem();
        afternoon.setTime("15:07");
        afternoon.setAmpm("م");
        empty.setTime("");
        ListView parent = activity.findViewById(R.id.listView);
        AlarmAdapter adapter = new AlarmAdapter(activity, R.layout.custom_alarm_row, Arrays.asList(afternoon, empty));
        assertEquals("", text(adapter.getView(1, adapter.getView(0, null, parent), parent), R.id.txttime));
    }

    @Test
    public void aDataSourceClosedAndOpenedAgainKeepsWorking() {
        // Closing and reopening one AlarmDataSource must still allow an insert with a null id and
        // a read that returns that one row.
        AlarmDataSource db = new AlarmDataSource(app);
        db.open();
        db.close();
        db.open();
        db.insertAlarm(null, "15:07", "كل يوم", "م");
        assertEquals(1, db.getAllAlarms().size());
        db.close();
    }
}
