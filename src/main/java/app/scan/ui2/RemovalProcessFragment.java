/*
 * Shows the fixed removal-in-progress layout, with no arguments or listeners.
 */
package app.scan.ui2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.ScanNode;

import com.melratia.trojanscanner.R;

/**
 * Removal process fragment
 */
public class RemovalProcessFragment extends ScanNode {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent, so no container layout params are applied to the root.
        return inflater.inflate(R.layout.fragment_removal_process, null);
    }
}
