/*
 * Runs when YES is pressed in the delete dialog. It reloads every alarm from AlarmDataSource into
 * the adapter and takes the one at the long-pressed position as selectedAlarm. It then deletes
 * that row by id, removes it from the reloaded list and refreshes the view. The position therefore
 * indexes the database's current order, not the list that was on screen.
 */
package app.alarm.list;

import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;

import app.alarm.db.AlarmDataSource;
import app.alarm.model.AlarmItem;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final DeleteLongClickListener parent;
	
	DeleteConfirmListener(DeleteLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		AlarmItem alarm = parent.adapter.alarms.get(parent.position);
        alarm.getTime();
        alarm.getType();      
        
       
                    try {
                        	parent.adapter.alarms = new ArrayList<AlarmItem>();
							parent.adapter.database = new AlarmDataSource(parent.adapter.context);
                            parent.adapter.database.open();
						    parent.adapter.alarms = parent.adapter.database.getAllAlarms();
                            parent.adapter.database.close();
                            
                             // With an empty reload, selectedAlarm keeps whatever it held before.
                             // Any exception on the way, such as a null selection or a position
                             // past the list's end, is printed and stops the delete.
                             if(!parent.adapter.alarms.isEmpty()){
                            	  for(int i=0; i < parent.adapter.alarms.size(); i++){
                            		  parent.adapter.selectedAlarm = parent.adapter.alarms.get(parent.position);
                                	  }
                               
                               }	
                             
                             Log.i("Alarm main list adapter", "delete alarm id..."+parent.adapter.selectedAlarm.getId());
                             AlarmDataSource dao = new AlarmDataSource(parent.adapter.context);
							 dao.open();
                             dao.deleteAlarm(parent.adapter.selectedAlarm.getId());
                           	  dao.close();
							  parent.adapter.alarms.remove(parent.position);
                           	  parent.adapter.notifyDataSetChanged();
                          
                        	
							} catch (Exception e) {
								e.printStackTrace();
							}
                             
    }

}
