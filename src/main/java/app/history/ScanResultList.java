/*
 * Supplies history rows with layout helpers: selectable detail text views, locale-aware dates, a
 * fallback label for missing text, and dp-to-pixel conversion.
 */
package app.history;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.os.ConfigurationCompat;

import com.melratia.trojanscanner.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public final class ScanResultList extends RecyclerView {
    public ScanResultAdapter adapter;

    public ScanResultList(Context context) {
        super(context);
    }

    /**
     * Appends a selectable text view of the given size in sp to layout and returns it; call order
     * decides the views' order in the layout.
     */
    public static TextView makeDetailText(ScanResultList list, LinearLayout layout, int textSize) {
        TextView view = new TextView(list.getContext());
        view.setTextSize(textSize);
        view.setTextColor(list.getContext().getColor(R.color.history_record_primary));

        view.setTextIsSelectable(true);
        view.setPadding(0, list.dpToPx(4), 0, list.dpToPx(8));
        layout.addView(view);
        return view;
    }

    public static String formatDate(ScanResultList list, long timestamp) {
        // Uses the first configured locale, or the JVM default if there is none; the date is
        // MEDIUM and the time SHORT.
        Locale locale = ConfigurationCompat.getLocales(list.getResources().getConfiguration()).get(0);
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return DateFormat.getDateTimeInstance(2, 3, locale).format(new Date(timestamp));
    }

    public static String textOrUnknown(ScanResultList list, String text) {
        if (text == null || text.isEmpty()) {
            return list.getContext().getString(R.string.scan_summary_unknown);
        }
        return text;
    }

    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel: 5dp at density 2.75 is 13.75, giving 14.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
