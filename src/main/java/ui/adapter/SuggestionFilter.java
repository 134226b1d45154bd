/*
 * Filter that runs suggestion queries for a CursorListAdapter owner and swaps in the resulting
 * cursor. performFiltering runs on the Filter's worker thread: it queries through the owner cast
 * to CursorSource and wraps the cursor in FilterResults. publishResults then hands any new cursor
 * to the owner. owner must be set before filtering starts and must also be a CursorSource.
 */
package ui.adapter;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import widget.CursorSource;

public final class SuggestionFilter extends Filter{
    public CursorListAdapter owner;

    @Override
    final public CharSequence convertResultToString(Object o) {
        // The result object is expected to be the suggestions Cursor, and the owner turns it into
        // text.
        return (owner.convertToString((Cursor) o));
    }

    @Override
    final public FilterResults performFiltering(CharSequence filter) {
        CursorSource source = (CursorSource) owner;
        View view = source.searchView;
        // A null constraint is queried as the empty string.
        String query = filter == null ? "" : filter.toString();
        Cursor cursor;
        // Queries run only while both the search view and its window are VISIBLE (0); otherwise
        // the result is empty.
        if (view.getVisibility() == 0 && view.getWindowVisibility() == 0) {
            try {
                cursor = source.querySuggestions(source.searchable, query);
                if (cursor != null) {
                    // Runs the query now, on the filtering thread.
                    cursor.getCount();
                } else {
                    cursor = null;
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }

        // For example, a cursor with 5 rows gives count 5 with the cursor as values; no cursor
        // gives count 0 and null values.
        final FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    final public void publishResults(final CharSequence constraint, final FilterResults results) {
        Cursor oldCursor = owner.cursor;
        // Null results leave the current cursor in place, and the cursor already held is not
        // applied again.
        if (results.values != null && results.values != oldCursor) {
            owner.changeCursor((Cursor) results.values);
        }
    }
}
