/*
 * Wraps another RecyclerView adapter and places section header rows among its items. setHeaders
 * fixes each header's position in the combined list. Rows at header positions are served here with
 * a SectionViewHolder. All other calls go to the wrapped adapter, with the position moved back by
 * the number of headers before it and the view type moved by one. Turning enabled off empties the
 * list without touching the wrapped data.
 */
package app.history.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.QuarantineActivity;
import com.melratia.trojanscanner.activity.ScanObserver;
import com.melratia.trojanscanner.activity.SortComparator;

import java.util.Arrays;


public final class HeaderAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    public boolean enabled;
    public final androidx.recyclerview.widget.RecyclerView.Adapter wrapped;
    public final int headerLayoutRes;
    public final int headerTextId;
    /**
     * Keyed by absolute list position; SparseArray keeps its keys sorted, and toWrappedPosition
     * relies on that when it scans the headers in order.
     */
    public final SparseArray headers;
    public final QuarantineActivity activity;

    public HeaderAdapter(QuarantineActivity activity, androidx.recyclerview.widget.RecyclerView.Adapter wrapped) {
        this.enabled = true;
        this.headers = new SparseArray();
        this.headerLayoutRes = R.layout.auxiliary_quarantine_section;
        this.headerTextId = R.id.section_text;
        this.wrapped = wrapped;
        this.activity = activity;
        wrapped.registerAdapterDataObserver(new ScanObserver(2, this));
    }

    @Override
    public final int getItemCount() {
        // When disabled the list shows nothing, not even the wrapped rows.
        if (this.enabled) {
            return this.wrapped.getItemCount() + this.headers.size();
        }
        return 0;
    }

    @Override
    public final long getItemId(int position) {
        SparseArray headerAdapter = this.headers;
        if (headerAdapter.get(position) != null) {
            // Header ids count down from Integer.MAX_VALUE by the header's index: the first header
            // gets MAX_VALUE, the second MAX_VALUE - 1.
            return (long) (Integer.MAX_VALUE - headerAdapter.indexOfKey(position));
        }
        return this.wrapped.getItemId(toWrappedPosition(position));
    }

    @Override
    public final int getItemViewType(int position) {
        if (this.headers.get(position) != null) {
            return 0;
        }
        // Wrapped view types are shifted up by one so that type 0 stays reserved for headers;
        // onCreateViewHolder subtracts the one again. A wrapped type of -1 would collide with the
        // header type.
        return this.wrapped.getItemViewType(toWrappedPosition(position)) + 1;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.wrapped.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        SparseArray headerAdapter = this.headers;
        if (headerAdapter.get(position) != null) {
            ((SectionViewHolder) holder).textView.setText(((HeaderItem) headerAdapter.get(position)).text);
        } else {
            this.wrapped.onBindViewHolder(holder, toWrappedPosition(position));
        }
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View header = LayoutInflater.from(this.activity).inflate(this.headerLayoutRes, parent, false);
            SectionViewHolder vh = new SectionViewHolder(header);
            vh.textView = (TextView) header.findViewById(this.headerTextId);
            return vh;
        }
        return this.wrapped.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.wrapped.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public final void onViewRecycled(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        // Section holders belong to this adapter, so only the wrapped adapter's holders are passed
        // on.
        if (!(holder instanceof SectionViewHolder)) {
            this.wrapped.onViewRecycled(holder);
        }
    }

    // Maps a list position to the wrapped adapter's position; headers map to -1.
    public final int toWrappedPosition(int position) {
        SparseArray headerAdapter = this.headers;
        if (headerAdapter.get(position) != null) {
            return -1;
        }

        // Each header at or before this position moves it down by one. With headers at 0 and 4,
        // position 5 passes both and maps to 3, and position 2 passes only the first and maps to
        // 1.
        int offset = 0;
        int i = 0;
        while (i < headerAdapter.size() && ((HeaderItem) headerAdapter.valueAt(i)).position <= position) {
            offset--;
            i++;
        }

        return position + offset;
    }

    public final void setHeaders(HeaderItem[] headerItems) {
        this.headers.clear();
        Arrays.sort(headerItems, new SortComparator(5));
        int index = 0;
        for (HeaderItem item : headerItems) {
            // Each earlier header pushes later rows down by one, so the i-th header in sorted
            // order lands at key + i, just before wrapped item key. Keys 0 and 3 give positions 0
            // and 4.
            int globalPosition = item.key + index;
            item.position = globalPosition;
            this.headers.append(globalPosition, item);
            index++;
        }
        // Any row may have moved, so the whole list is redrawn.
        notifyDataSetChanged();
    }
}
