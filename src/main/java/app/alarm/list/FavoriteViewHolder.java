/*
 * Keeps a favorites row's title view so recycled rows skip lookups.
 */
package app.alarm.list;

import android.widget.TextView;

class FavoriteViewHolder {
    TextView titleView;
}
