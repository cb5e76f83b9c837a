/*
 * Keeps a row's container and three text views so recycled rows skip lookups.
 */
package app.alarm.list;

import android.widget.LinearLayout;
import android.widget.TextView;

class AlarmViewHolder {
    LinearLayout container;
    TextView ampmView;
    TextView timeView;
    TextView typeView;
}
