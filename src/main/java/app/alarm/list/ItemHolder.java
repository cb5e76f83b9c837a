/*
 * Holds a label view and an icon view for a list row.
 */
package app.alarm.list;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
    TextView labelView;
    ImageView iconView;
}
