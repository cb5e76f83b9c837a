/*
 * Opens AlaramDetailsActivity for the tapped alarm, passing its time, type, am/pm marker, position
 * and id as extras, with the same slide animations the favorites list uses.
 */
package app.alarm.list;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.CyraNia.activities.R;
import com.CyraNia.alarm.AlaramDetailsActivity;
import com.CyraNia.alarm.AlarmActivity;

import app.alarm.model.AlarmItem;

class ItemClickListener implements View.OnClickListener {

	final AlarmAdapter adapter;
	final int position;
	
	ItemClickListener(AlarmAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(final View v) {
		AlarmItem alarm = adapter.alarms.get(position);
        // Details joins time and type with one space, e.g. time "15:45" and type T give "15:45 T".
        String details = alarm.getTime()+" "+alarm.getType();
        // These writes go to the adapter's shared time and ampm fields, which the next getView
        // overwrites.
        adapter.time = alarm.getTime();
       	String type = alarm.getType();
       	adapter.ampm = alarm.getAmpm();
       	// The position is stored in AlarmActivity's static field and is also sent in the Mposition
       	// extra.
       	AlarmActivity.selectedPosition = position;
       	
        Intent intent = new Intent(adapter.context,AlaramDetailsActivity.class);
        intent.putExtra("Mdetails", details);
        intent.putExtra("Mtime", adapter.time);
        intent.putExtra("Mtype", type);
        intent.putExtra("Mampm", adapter.ampm);
        intent.putExtra("Mposition", position);
        intent.putExtra("id", alarm.getId());
        Log.i("Alarm adapter", "go to detail page with....."+position);
        ((Activity) adapter.context).startActivityForResult(intent, 500);
        ((Activity) adapter.context).overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

}
