package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the main screen's bottom fragments. They build their view from the inflater and the
 * container alone; the saved state reaches them through onCreate.
 */
public abstract class ScanNode extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
    }

    /** Reads the saved state, or on a fresh start (null) the arguments. Called from onCreate. */
    public void restoreState(Bundle savedInstanceState) {
    }
}
