/*
 * Orders objects for several lists, with mode picking both the element type each compare casts to
 * and the rule: app paths by rating, times, file dates, byte arrays, header keys, scan records or
 * file names. Elements of the wrong type for the mode throw ClassCastException.
 */
package com.melratia.trojanscanner.activity;

import app.history.adapter.HeaderItem;
import appinfo.AppInfo;
import autoscan.ScanFinding;
import app.util.CommonHelpers;
import java.io.File;
import java.util.Comparator;
import scanmodel.ScanRecord;

/** Comparators for several lists, selected by mode. */
public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object o1, Object o2) {
        switch (mode) {
            case 0: {
                AppInfo ai1 = (AppInfo) o1;
                AppInfo ai2 = (AppInfo) o2;
                // Modes 0 and 1 differ only in the boolean given to CommonHelpers.compareRatings
                // with the two paths.
                return CommonHelpers.compareRatings(
                        ai1.path, ai2.path, false);
            }
            case 1: {
                AppInfo ai1 = (AppInfo) o1;
                AppInfo ai2 = (AppInfo) o2;
                return CommonHelpers.compareRatings(
                        ai1.path, ai2.path, true);
            }
            case 2:
            // The operands are swapped, so findings with larger time values come first.
            return Long.compare(((ScanFinding) o2).time, ((ScanFinding) o1).time);
            case 3: {
                File rf1 = (File) o1;
                File rf2 = (File) o2;
                // Oldest file first; File.lastModified returns 0 for a missing file, so missing
                // files sort to the front here and to the back in mode 8.
                return Long.compare(rf1.lastModified(), rf2.lastModified());
            }
            case 4: {
                byte[] l = (byte[]) o1;
                byte[] r = (byte[]) o2;
                // Shorter arrays come first; equal lengths compare element by element as signed
                // bytes, so {1, 2} against {1, 5} returns 2 - 5 = -3, and a byte of -128 sorts
                // before 0.
                if (l.length == r.length)
                {
                    for (int i = 0; i < l.length; ++i)
                    {
                        byte lv = l[i];
                        byte rv = r[i];
                        if (lv != rv)
                            return lv - rv;
                    }
                    return 0;
                }
                return l.length - r.length;
            }
            case 5: {
                HeaderItem left = (HeaderItem) o1;
                HeaderItem right = (HeaderItem) o2;
                return Integer.compare(left.key, right.key);
            }
            case 6: {
                ScanRecord left = (ScanRecord) o1;
                ScanRecord right = (ScanRecord) o2;
                // Newer startedAt first; equal start times fall back to runId in its natural
                // order, so ties still get a fixed order.
                int cmp = Long.compare(right.startedAt, left.startedAt);
                if (cmp == 0) {
                    cmp = left.runId.compareTo(right.runId);
                }
                return cmp;
            }
            case 7: {
                File rf1 = (File) o1;
                File rf2 = (File) o2;
                // Case-sensitive name order, so "B.txt" sorts before "a.txt"; the default branch
                // is the same order reversed.
                return rf1.getName().compareTo(rf2.getName());
            }
            case 8: {
                File rf1 = (File) o1;
                File rf2 = (File) o2;
                return Long.compare(rf2.lastModified(), rf1.lastModified());
            }
            default: {
                File f1 = (File) o1;
                File f2 = (File) o2;
                return f2.getName().compareTo(f1.getName());
            }
        }
    }
}
