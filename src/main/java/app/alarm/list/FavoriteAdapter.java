/*
 * Supplies rows for the favorites list: each row shows a PrayerRecord title, with views reused
 * through FavoriteViewHolder. A tap opens the record through FavoriteClickListener. A long press
 * asks to unfavourite it through UnfavoriteLongClickListener; its confirm step removes the record
 * from FavoriteDatabase and replaces this adapter's favorites list with a fresh query.
 */
package app.alarm.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.CyraNia.activities.R;

import java.util.List;

import app.alarm.db.FavoriteDatabase;
import app.alarm.model.PrayerRecord;

public class FavoriteAdapter extends BaseAdapter {

    Activity activity;
    FavoriteDatabase database;
    int layoutId;
    List<PrayerRecord> favorites;
    
    public FavoriteAdapter(Activity activity, int layoutId,
           List<PrayerRecord> favorites) {
        this.layoutId = layoutId;
        this.activity = activity;
        this.favorites = favorites;
        // There is one database object per adapter, and the unfavourite listeners reach it through
        // this field.
        this.database = new FavoriteDatabase(activity);
    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    @Override
    public Object getItem(int position) {
        return favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        FavoriteViewHolder holder = null;

        if (view == null) {
            view = activity.getLayoutInflater().inflate(layoutId,
                    parent, false);
            holder = new FavoriteViewHolder();       
            holder.titleView = view.findViewById(R.id.textfavlist);
            view.setTag(holder);
        } else {
            holder = (FavoriteViewHolder) view.getTag();
        }
        
        final PrayerRecord favorite = favorites.get(position);
        final String title = favorite.getTitle();
        System.out.println("minvocationindex>>>>"+favorite.getFileName());
        holder.titleView.setText(title);
        holder.titleView.setOnClickListener(new FavoriteClickListener(this, favorite));
        // The long-press listener gets the title rather than the record, because removal looks up
        // the id by title; duplicate titles resolve to whichever id that lookup returns.
        holder.titleView.setOnLongClickListener(new UnfavoriteLongClickListener(this, title));
        
        return view;
    }
}
