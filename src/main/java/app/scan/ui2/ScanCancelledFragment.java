/*
 * Shows the screen after a cancelled scan. onAttach obtains the click-sound source from the app
 * component and keeps the host activity; onCreateView inflates the layout, requires the results
 * link and the button, and wires them to ScanButtonClickHandler with actions 0 and 1. The handlers
 * read this fragment's fields, so onAttach must run before any click.
 */
package app.scan.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.dispatch2.TaggedDispatcher;
import app.sound.SoundEvents;
import app.ui.ScanNode;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.app.App;

/**
 * Fragment displayed after scan cancel
 */
public class ScanCancelledFragment extends ScanNode {
    /**
     * Source of the click sound that both handlers play.
     */
    public SoundEvents scanController;
    public MainScanActivity scanActivity;
    public TaggedDispatcher binding = null;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        scanController = (SoundEvents) App.getComponent().dependencyFactory.provider.get();
        // The host must implement ScanRetryHandler or attach fails with IllegalArgumentException,
        // and it must also be a MainScanActivity for the cast to succeed.
        if (context instanceof ScanRetryHandler)
            scanActivity = (MainScanActivity) context;
        else
            throw new IllegalArgumentException("Activity should implement FailedSignaturesLoadingBtnClickListener");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        var view = inflater.inflate(R.layout.fragment_scan_cancelled, container, false);
        // Holds the id of the last view looked up, so the exception below names the one that is
        // missing.
        int id;
        TextView textView;
        // If resultsLinkTv is found but scanCancelledBtn is not, id holds the button's id when the
        // exception is built.
        if ((textView = (TextView)ViewBindings.findChildViewById(view, id = R.id.resultsLinkTv)) != null){
            Button button;
            if ((button = (Button)ViewBindings.findChildViewById(view, id = R.id.scanCancelledBtn)) != null){
                binding = new TaggedDispatcher(
                (ScrollView) view,
                textView,
                button);
                textView.setOnClickListener(new ScanButtonClickHandler(this, 0));
                ((Button)binding.target).setOnClickListener(new ScanButtonClickHandler(this, 1));
                // The layout's root view must be a ScrollView, both for this return and for the
                // dispatcher built above.
                return (ScrollView)view;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
