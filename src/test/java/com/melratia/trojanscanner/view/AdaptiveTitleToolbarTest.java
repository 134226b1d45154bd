package com.melratia.trojanscanner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratia.trojanscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The toolbar of the app's screens lets a long title take two lines instead of cutting it. */
@RunWith(RobolectricTestRunner.class)
public class AdaptiveTitleToolbarTest {

    @Test
    public void titleSpansTwoLinesWithoutEllipsis() {
        AdaptiveTitleToolbar toolbar = new AdaptiveTitleToolbar(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        String title = "Applications not used for a long time";
        toolbar.setTitle(title);

        TextView titleView = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView && title.contentEquals(((TextView) child).getText())) {
                titleView = (TextView) child;
            }
        }
        assertNotNull(titleView);
        assertEquals(2, titleView.getMaxLines());
        assertNull(titleView.getEllipsize());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, titleView.getLayoutParams().width);
    }
}
