/*
 * On YES, finds the favorite's id by its title and removes it from FavoriteDatabase. It then
 * reloads the adapter's list from the database and refreshes the view; any exception is printed
 * instead of propagating.
 */
package app.alarm.list;

import android.content.DialogInterface;

class UnfavoriteConfirmListener implements
		DialogInterface.OnClickListener {

	final UnfavoriteLongClickListener parent;

	UnfavoriteConfirmListener(
			UnfavoriteLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		try {
		   	String id =  parent.adapter.database.getIdByTitle(parent.title);
        	parent.adapter.database.removeFavourite(id);
        	 
        
		    parent.adapter.favorites = parent.adapter.database.getFavorites();
        	
	    	 parent.adapter.notifyDataSetChanged();
	           
	    	} catch (Exception e) {
			e.printStackTrace();
	}

	}
}
