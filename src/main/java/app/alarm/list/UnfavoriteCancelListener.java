/*
 * Dismisses the unfavourite confirmation dialog by cancelling it and leaves the favorites
 * untouched.
 */
package app.alarm.list;

import android.content.DialogInterface;

class UnfavoriteCancelListener implements
		DialogInterface.OnClickListener {

	UnfavoriteCancelListener(
			UnfavoriteLongClickListener parent) {
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.cancel();
		

	
	}
}
