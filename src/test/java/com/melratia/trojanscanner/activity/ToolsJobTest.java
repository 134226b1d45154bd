/*
 * Walks from the main screen's drawer into the Tools hub, the products screen and About. Each
 * tapped row is checked by the intent it starts, without following it. click() and drawer() both
 * tap and then take Robolectric's next recorded started activity. Each must therefore be read
 * right after its own tap, or an intent left from an earlier tap would be returned instead.
 */
package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.StartMain;
import com.melratia.trojanscanner.activity.cure_my_pc.CureMyPcActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the main screen's drawer: the Tools hub with its four rows, the Products links, and About. */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobTest {

    /**
     * Taps the view with this id and returns the next recorded start; this is null if the tap
     * started nothing.
     */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The drawer row with this id on the main screen: the intent it starts. */
    static Intent drawer(MainScanActivity main, int row) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(row, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void hubRowsOpenTheirToolsAndLinkScreensOpenTheirPages() throws Exception {
        // The main screen comes from StartMain, which is cast because the drawer helper needs
        // MainScanActivity.
        MainScanActivity main = (MainScanActivity) StartMain.startToMainScreen();

        AdditionalToolsActivity hub = JobWait.open(AdditionalToolsActivity.class,
                drawer(main, R.id.menu_tools)).get();
        // The hub's first row must carry the unused-apps title before its destination is checked.
        assertEquals(hub.getString(R.string.tools_unused_apps),
                ((TextView) hub.findViewById(R.id.firstDestinationTitle)).getText().toString());
        assertEquals(UsageStatisticsActivity.class.getName(), click(hub, R.id.firstDestination).getComponent().getClassName());
        assertEquals(RatingActivity.class.getName(), click(hub, R.id.secondDestination).getComponent().getClassName());
        assertEquals(CureMyPcActivityMain.class.getName(), click(hub, R.id.thirdDestination).getComponent().getClassName());
        // The fourth row's intent is kept, because it is used again to open the products screen
        // itself.
        Intent productsRow = click(hub, R.id.fourthDestination);
        assertEquals(ProductsActivity.class.getName(), productsRow.getComponent().getClassName());

        ProductsActivity products = JobWait.open(ProductsActivity.class, productsRow).get();
        // The products screen's first row opens a page, so its intent carries a data string (the
        // page address) rather than a component.
        assertEquals("https://vendor.example/web-protection", click(products, R.id.firstDestination).getDataString());

        AboutActivity about = JobWait.open(AboutActivity.class, drawer(main, R.id.menu_about)).get();
        // contains rather than equals, so the version view may hold more text around the
        // app_version string.
        assertTrue(about.versionView.getText().toString().contains(about.getString(R.string.app_version)));
        // About links on to the threat database screen.
        assertEquals(ThreatsListInfoActivity.class.getName(),
                click(about, R.id.threatsListInfoLink).getComponent().getClassName());
    }
}
