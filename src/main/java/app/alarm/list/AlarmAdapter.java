/*
 * Supplies rows for a list of alarms. getView inflates a row only when no recycled view is given,
 * keeps its views in an AlarmViewHolder tag, and fills them from the AlarmItem at that position.
 * Each bind attaches new click and long-click listeners that hold this adapter and the position;
 * they lead to the detail screen and to the delete dialog. Those listeners read, and even replace,
 * the package-visible fields here such as the alarms list, so the adapter's fields act as state
 * shared across the package.
 */
package app.alarm.list;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.CyraNia.activities.R;

import java.util.List;

import app.alarm.db.AlarmDataSource;
import app.alarm.model.AlarmItem;

public class AlarmAdapter extends BaseAdapter  {

  	/**
  	 * Must be an Activity, since getView and ItemClickListener cast it to one to inflate rows and
  	 * start the detail screen.
  	 */
  	Context context;
    /**
     * Holds the caller's list reference; DeleteConfirmListener swaps it for a fresh database list
     * when deleting.
     */
    List<AlarmItem> alarms;
    int layoutId;
    /**
     * Written only by DeleteConfirmListener, to pick the alarm it deletes.
     */
    AlarmItem selectedAlarm;
    String time;
    AlarmDataSource database;
    String[] timeParts;
    String ampm;
    
    public AlarmAdapter(Context context, int layoutId,
           List<AlarmItem> alarms) {
        this.layoutId = layoutId;
        this.context = context;
        this.alarms = alarms;   
       
    }

    @Override
    public int getCount() {
        return alarms.size();
    }

    @Override
    public Object getItem(int position) {
        return alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift after a delete and are not stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AlarmViewHolder holder = null;

        // Inflating with attachToRoot false lets the list attach the row itself.
        if (view == null) {
            view = ((Activity) context).getLayoutInflater().inflate(layoutId,
                    parent, false);
            holder = new AlarmViewHolder();
           
            holder.ampmView = view.findViewById(R.id.txtampm);
            holder.timeView = view.findViewById(R.id.txttime);
            holder.typeView = view.findViewById(R.id.txttype);
            holder.container = view.findViewById(R.id.linearmain);
            view.setTag(holder);
        } else {
            holder = (AlarmViewHolder) view.getTag();
        }
        
        Log.i("ALarm adapter", "position...."+position);
        final AlarmItem alarm = alarms.get(position);
       	holder.ampmView.setText(alarm.getAmpm());
       
       	   // time and timeParts are adapter fields overwritten on every bind, so they hold the
       	   // last row bound. The stored time is shown unless an afternoon hour below replaces it.
       	   time = alarm.getTime();
       	   holder.timeView.setText(time);
       	   // A null or empty time keeps the raw value set above and skips the split.
       	   if(TextUtils.isEmpty(time)){
       		  
       	   }
       	   else{
       		   // The hour is compared as exact text, so a stored "09:30" or "3:45" matches no case
       		   // and keeps its raw form.
       		   timeParts = time.split(":");
       		   // Afternoon hours are shown in 12-hour form
       		   if(alarm.getAmpm().equalsIgnoreCase("م")){
       			   // Hours 13 to 23 lose 12: "15:45" shows as "3:45", and noon, "12:05", stays "12:05".
       			   if(timeParts[0].toString().equalsIgnoreCase("13")){
       				   holder.timeView.setText("1:"+timeParts[1].toString());
       			   } 
       			   if(timeParts[0].toString().equalsIgnoreCase("14")){
          				  holder.timeView.setText("2:"+timeParts[1].toString());
          			   }
       			   if(timeParts[0].toString().equalsIgnoreCase("15")){
       				   holder.timeView.setText("3:"+timeParts[1].toString()); 
           		   }
       			   if(timeParts[0].toString().equalsIgnoreCase("16")){
     				  holder.timeView.setText("4:"+timeParts[1].toString()); 
         		   }
       			   if(timeParts[0].toString().equalsIgnoreCase("17")){
     				  holder.timeView.setText("5:"+timeParts[1].toString()); 
         		   }
       			   if(timeParts[0].toString().equalsIgnoreCase("18")){
     				  holder.timeView.setText("6:"+timeParts[1].toString()); 
         		   }
       			   if(timeParts[0].toString().equalsIgnoreCase("19")){
     				  holder.timeView.setText("7:"+timeParts[1].toString()); 
         		   }
       			   if(timeParts[0].toString().equalsIgnoreCase("20")){
     				  holder.timeView.setText("8:"+timeParts[1].toString()); 
         		   }
       			   if(timeParts[0].toString().equalsIgnoreCase("21")){
     				  holder.timeView.setText("9:"+timeParts[1].toString()); 
         		   }
       			   if(timeParts[0].toString().equalsIgnoreCase("22")){
     				  holder.timeView.setText("10:"+timeParts[1].toString()); 
         		   }
       			   if(timeParts[0].toString().equalsIgnoreCase("23")){
     				  holder.timeView.setText("11:"+timeParts[1].toString()); 
         		   }
       			   if(timeParts[0].toString().equalsIgnoreCase("12")){
     				  holder.timeView.setText("12:"+timeParts[1].toString()); 
         		   }
       		   }
       		   else {
       			   // Alarms that are not afternoon ones show the stored time unchanged.
       			   holder.timeView.setText(time);
       		   }
       		   
       	   }
       	  
       	
       	   
       	holder.typeView.setText(alarm.getType());
       	// Listeners are replaced on every bind because a recycled row's old ones hold the position
       	// it showed before.
       	holder.container.setOnClickListener(new ItemClickListener(this, position));
        holder.container.setOnLongClickListener(new DeleteLongClickListener(this, position));
        
          
        return view;

    }
   
}
