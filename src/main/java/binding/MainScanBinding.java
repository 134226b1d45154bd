package binding;

import android.widget.ScrollView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.view.tpv.TripleProgressViewCompound;

/**
 * View binding of the main scan layout (activity_main_fragment_scan_sliding): the root drawer,
 * the scroll view around the ring view, and the ring view itself.
 */
public final class MainScanBinding {
    public final DrawerLayout root;
    public final ScrollView scrollView;
    public final TripleProgressViewCompound progressCompound;

    public MainScanBinding(DrawerLayout root, ScrollView scrollView, TripleProgressViewCompound progressCompound) {
        this.root = root;
        this.scrollView = scrollView;
        this.progressCompound = progressCompound;
    }

    /** Binds the inflated main scan layout. */
    public static MainScanBinding bind(DrawerLayout root) {
        return new MainScanBinding(root, root.findViewById(R.id.scanScrollView),
                root.findViewById(R.id.tripleProgressBar));
    }
}
