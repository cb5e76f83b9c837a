/*
 * Long-pressing an alarm row opens a YES/NO dialog. YES hands this listener, with its adapter and
 * position, to DeleteConfirmListener, and NO only cancels the dialog.
 */
package app.alarm.list;

import android.app.AlertDialog;
import android.view.View;

class DeleteLongClickListener implements View.OnLongClickListener {
	
	final AlarmAdapter adapter;
	final int position;
	
	DeleteLongClickListener(AlarmAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public boolean onLongClick(View v) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
    	builder.setTitle("Pray");
    	builder.setMessage("Are you sure want Delete ?");
    	builder.setPositiveButton("YES", new DeleteConfirmListener(this));
    	builder.setNegativeButton("NO", new DeleteCancelListener(this));
    	builder.show();
		// Returning true consumes the long press so no click follows it.
		return true;
	}

}
