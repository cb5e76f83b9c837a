/*
 * Adapter that turns each TextHolder of the given list into one row, writing getValue into the
 * TextView R.id.textmenu. Positions double as ids, so click handlers receive the same index as the
 * order of getMenuItems.
 */
package app.alarm.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.CyraNia.activities.R;

import java.util.ArrayList;

import app.alarm.model.TextHolder;

/**
 * Rows of the left slide menu, one label each.
 */
public class MenuAdapter extends BaseAdapter {

    Activity activity;
    int layoutId;
    ArrayList<TextHolder> items;

    public MenuAdapter(Activity activity, int layoutId, ArrayList<TextHolder> items) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated only when the list has no recycled row to offer; passing false sizes the
            // row from parent without attaching it, which the list does itself.
            view = activity.getLayoutInflater().inflate(layoutId, parent, false);
        }
        ((TextView) view.findViewById(R.id.textmenu)).setText(items.get(position).getValue());
        return view;
    }
}
