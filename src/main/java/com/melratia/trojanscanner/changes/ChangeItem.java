package com.melratia.trojanscanner.changes;

import com.melratia.trojanscanner.R;

import java.util.List;

public final class ChangeItem {

    public final int type;
    public final String label;
    public String location, title="", summary="", key="", packageName="";
    public int colorRes=R.color.history_record_primary, 
        titleRes=R.string.history_record_details;


    /**
     * -1 marks badgeFlags, level and score as unset. The text fields start empty, except location,
     * which comes from the constructor.
     */
    public int badgeFlags=-1, level=-1, score=-1;
    public boolean enabled=true;
    public int sortOrder;
    public int count;
    public List children;
    public androidx.appcompat.widget.PopupMenu rule;

    public ChangeItem(int i, String str, String str2) {
        this.type = i;
        this.label = str;
        this.location = str2;
    }
}
