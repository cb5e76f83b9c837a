/*
 * Long-pressing a favorite opens a YES/NO dialog to unfavourite it, but only while
 * FavoriteActivity.listEnabled is true.
 */
package app.alarm.list;

import android.app.AlertDialog;
import android.view.View;

import com.CyraNia.activities.FavoriteActivity;

class UnfavoriteLongClickListener implements View.OnLongClickListener {

	final FavoriteAdapter adapter;
	/**
	 * The title is the only key the confirm step gets for its id lookup.
	 */
	final String title;
	
	UnfavoriteLongClickListener(FavoriteAdapter adapter, String title) {
		this.adapter = adapter;
		this.title = title;
	}
	
	@Override
	public boolean onLongClick(View v) {
		if(FavoriteActivity.listEnabled){
    		////////////// For unFavourite Item
    		final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        	builder.setTitle("Pray");
        	builder.setMessage("Are you sure want to unfavourite?");
        	builder.setPositiveButton("YES", new UnfavoriteConfirmListener(this));
        	builder.setNegativeButton("NO", new UnfavoriteCancelListener(this));
        	builder.show();
        	}
		// Returns true even when the dialog is skipped, so the long press is always consumed and
		// no click follows it.
		return true;
	}

}
