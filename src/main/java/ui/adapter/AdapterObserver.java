/*
 * Forwards adapter data events to one of two targets, chosen by mode. Mode 0 treats the target as
 * a CursorSource, and any other mode treats it as a ListPopup. The target must match the mode, or
 * the cast throws ClassCastException.
 */
package ui.adapter;

import android.database.DataSetObserver;

import widget.CursorSource;
import widget.ListPopup;

public final class AdapterObserver extends DataSetObserver {
   public final int mode;
   public final Object target;
public AdapterObserver(int mode, Object target) {
    this.mode = mode;
    this.target = target;
}

@Override
final public void onChanged() {
    // Mode 0 marks the data valid before notifying, so listeners read the updated flag. Other
    // modes call show again only while the popup is already showing, so a data change never opens
    // a hidden popup.
    switch (mode) {
        case 0:
            CursorSource cursor = (CursorSource) target;
            cursor.dataValid = true;
            cursor.notifyDataSetChanged();
            break;
        default:
                ListPopup dialog = (ListPopup) target;
                if (dialog.popup.isShowing()) {
                    dialog.show();
                }
                break;
    }
}

@Override
final public void onInvalidated() {
    // Invalidation clears the cursor source's valid flag before notifying; in other modes it
    // dismisses the popup.
    switch (mode) {
        case 0 :
            CursorSource cursor = (CursorSource) target;
            cursor.dataValid = false;
            cursor.notifyDataSetInvalidated();
            break;
        default:
            ListPopup dialog = (ListPopup) target;
            dialog.dismiss();
            break;
    }
}
}
