/*
 * Fragment that only inflates the fragment_removal_process layout as its view; it keeps no state
 * and sets no listeners.
 */
package com.melratia.trojanscanner.activity.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melratia.trojanscanner.R;

public class FragmentRemovalProcess extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing null as the parent means the layout root's own layout_ attributes are not
        // resolved against the container.
        return inflater.inflate(R.layout.fragment_removal_process, null);
    }
}
