/*
 * Opens ShowPdfActivity for a favorite's record, passing its title, category and file name as
 * extras and marking that the request came from the favorites screen.
 */
package app.alarm.list;

import android.content.Intent;
import android.view.View;

import com.CyraNia.activities.FavoriteActivity;
import com.CyraNia.activities.R;
import com.CyraNia.activities.ShowPdfActivity;

import app.alarm.model.PrayerRecord;

class FavoriteClickListener implements View.OnClickListener {

	final FavoriteAdapter adapter;
	final PrayerRecord favorite;
	
	FavoriteClickListener(FavoriteAdapter adapter, PrayerRecord favorite) {
		this.adapter = adapter;
		this.favorite = favorite;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are ignored while FavoriteActivity.listEnabled is false.
		if(FavoriteActivity.listEnabled){
    		 Intent intent = new Intent(adapter.activity,ShowPdfActivity.class);
 	        // CLEAR_TOP brings back an existing ShowPdfActivity in the task and drops any
 	        // activities above it.
 	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		 intent.putExtra("catTitle", favorite.getTitle());
    		 intent.putExtra("catIndex", favorite.getCategory());
    		 intent.putExtra("catSelectedFile", favorite.getFileName());
    		 intent.putExtra("isFavoriteActivity", "true");
    	        // Request code 500 matches the one ItemClickListener uses.
    	        adapter.activity.startActivityForResult(intent, 500);
    	        adapter.activity.overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
    	        
    	}
		
	}

}
