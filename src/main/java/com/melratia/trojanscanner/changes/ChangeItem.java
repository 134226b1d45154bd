package com.melratia.trojanscanner.changes;

import com.melratia.trojanscanner.R;

import app.scan5.ComponentHolder;

import java.util.List;

/**
 * One row of the changes list. type picks the layout: 0 overview, 1 section header, 2 change row,
 * 3 note, 4 state message.
 */
public final class ChangeItem {

    public final int type;
    public final String title;
    public String detail;
    public String status = "", technical = "", key = "", packageName = "";
    public int colorRes = R.color.history_record_primary,
        technicalTitleRes = R.string.history_record_details;

    /**
     * Overview only: adapter positions of the apps, access and risks headers. -1 marks a target as
     * unset, which leaves its metric not clickable.
     */
    public int appsTarget = -1, findingsTarget = -1, accessTarget = -1;
    /** Overview only: the counted changes, as apps (first), access (second) and risks (third). */
    public ComponentHolder summary;
    public boolean metricsVisible = true;
    public int iconRes;
    public int count;
    /** Access rows of a change row: LabeledValue entries whose detail is the access kind. */
    public List accessChanges;

    /**
     * The text fields start empty, except detail, which comes from the constructor.
     */
    public ChangeItem(int i, String str, String str2) {
        this.type = i;
        this.title = str;
        this.detail = str2;
    }
}
