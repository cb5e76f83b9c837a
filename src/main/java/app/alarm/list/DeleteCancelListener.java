/*
 * Dismisses the delete confirmation dialog by cancelling it and changes no alarm data.
 */
package app.alarm.list;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

	DeleteCancelListener(DeleteLongClickListener parent) {}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
	 dialog.cancel();	
	 return;
	}

}
