/*
 * Holds the views of one detection card. The fields are not final and no constructor sets them, so
 * each starts null until the code that fills the card assigns it.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

/**
 * View binding of item_detect, a detection card: filled by ChangesAdapter.createDetectionHolder.
 */
public final class ItemDetectBinding {
    /**
     * root and swipeLayout are two separate SwipeLayout fields, each assigned on its own.
     */
    public SwipeLayout root;
    public LinearLayout detectActions;
    public TextView appName;
    public Button exclusionsLink;
    public TextView filePath;
    public ImageView icon;
    public TextView leftBottomWrapper;
    public Button quarantineLink;
    public TextView rightBottomWrapper;
    public TextView severity;
    public View shadowView;
    public SwipeLayout swipeLayout;
    public TextView threatName;
    public LinearLayout threatPanel;
}
