/*
 * List adapter for the share choices. LABELS and ICONS are parallel arrays read at the same
 * position, and getCount follows LABELS. getView fills a new or recycled row through a holder kept
 * in the view's tag.
 */
package app.alarm.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.CyraNia.activities.R;

/**
 * The share ways of the share screen, in the order its onItemClick expects: 0 Facebook,
 * 1 Twitter, 2 e-mail, 3 SMS, 4 WhatsApp.
 */
public class ShareAdapter extends BaseAdapter {

    static final String[] LABELS = { "فيسبوك", "تويتر", "البريد الإلكتروني", "رسالة نصية", "واتساب" };
    /**
     * Platform drawables, one per label; both arrays must keep the same length and order, or
     * getView throws or pairs a label with the wrong icon.
     */
    static final int[] ICONS = { android.R.drawable.ic_menu_share, android.R.drawable.ic_menu_send,
            android.R.drawable.sym_action_email, android.R.drawable.sym_action_chat,
            android.R.drawable.ic_menu_call };

    Activity activity;
    int layoutId;

    public ShareAdapter(Activity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return LABELS.length;
    }

    @Override
    public Object getItem(int position) {
        // The label string itself, not a holder or a row.
        return LABELS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ItemHolder holder;
        if (view == null) {
            // First use of this row: the two views are looked up once and kept in the tag, so
            // recycled rows skip findViewById.
            view = activity.getLayoutInflater().inflate(layoutId, parent, false);
            holder = new ItemHolder();
            holder.labelView = view.findViewById(R.id.textshare);
            holder.iconView = view.findViewById(R.id.imageshare);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        holder.labelView.setText(LABELS[position]);
        holder.iconView.setImageResource(ICONS[position]);
        return view;
    }
}
