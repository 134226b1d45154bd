/*
 * Builds and drives the main screen's navigation drawer. It adds fixed menu entries that start
 * other activities or end the task, and it fills the header from the stored Google account profile
 * with sign-in or sign-out handlers. The constructor only stores its inputs after field injection.
 * setupDrawer must run next, since it assigns the drawer layout, navigation view, toggle and
 * header views that the other public methods use. Header clicks and locked-drawer toolbar clicks
 * go to the DrawerEventListener, which may be null, and addProfileToDrawer, removeProfile and
 * resetDrawerContent later refresh what setupDrawer built.
 */
package com.melratia.trojanscanner.drawer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.AboutActivity;
import com.melratia.trojanscanner.activity.IgnoreListActivity;
import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.activity.QuarantineActivity;
import com.melratia.trojanscanner.activity.ReportsActivity;
import com.melratia.trojanscanner.activity.SettingsActivity;
import com.melratia.trojanscanner.activity.ThreatsListInfoActivity;
import com.melratia.trojanscanner.activity.cure_my_pc.CureMyPcActivityMain;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.databinding.ActivityMainFragmentScanSlidingBinding;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.sound.ISoundEffects;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class NavigationDrawerManager {
    private static final int FIRST_PROFILE_POS = 1;

    /**
     * Menu item ids. onDrawerMenuItemSelected switches on these same values, so a new entry needs
     * both a constant here and a case there.
     */
    private static final int DRAWER_ITEM_SCAN = 1;

    private static final int DRAWER_ITEM_REPORTS = 2;

    private static final int DRAWER_ITEM_WHITE_LIST = 3;

    private static final int DRAWER_ITEM_QUARANTINE_LIST = 4;

    private static final int DRAWER_ITEM_THREATS_LIST_INFO = 5;

    private static final int DRAWER_ITEM_CURE_MY_PC = 6;

    private static final int DRAWER_ITEM_SETTINGS = 7;

    private static final int DRAWER_ITEM_ABOUT = 8;

    private static final int DRAWER_ITEM_EXIT = 9;

    /**
     * Profile section id for logout button
     */
    private static final int PROFILE_LOGOUT = 9002;

    /**
     * Filled by field injection when the constructor calls the app component, before the
     * constructor stores its arguments.
     */
    @Inject
    AppSharedPreferences mAppSharedPreferences;

    @Inject
    Context mContext;

    @Inject
    ISoundEffects mISoundEffects;

    /**
     * View binding of the main scan activity; setupDrawer reads the drawer layout and navigation
     * view from it.
     */
    private ActivityMainFragmentScanSlidingBinding _binding;

    private DrawerLayout mDrawerLayout;

    private NavigationView mNavigationView;

    private ActionBarDrawerToggle mDrawerToggle;

    private MainScanActivity mActivity;

    private DrawerEventListener mDrawerEventListener;

    private Toolbar mToolbar;

    private View headerView;

    private TextView headerAccountNameTextView;

    private TextView headerAccountEmailTextView;

    private ImageView headerProfileImageView;

    private ImageView headerLogoutImageView;

    public NavigationDrawerManager(MainScanActivity activity,
                                   Toolbar toolbar,
                                   DrawerEventListener drawerEventListener,
                                   ActivityMainFragmentScanSlidingBinding binding) {

        // Injection runs first so the preferences and sound effects fields are set before any
        // drawer method can use them.
        App.getAppComponent().inject(this);

        _binding = binding;
        mDrawerEventListener = drawerEventListener;
        mActivity = activity;
        mToolbar = toolbar;
    }

    public void setupDrawer() {
        mDrawerLayout = _binding.drawerLayout;
        mNavigationView = _binding.navigationView;
        // The toggle links the toolbar's navigation icon to the drawer, opening and closing it,
        // and uses the two strings as accessibility descriptions.
        mDrawerToggle = new ActionBarDrawerToggle(mActivity,
                mDrawerLayout,
                mToolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Registering the toggle as a listener lets its icon follow drawer slides; syncState then
        // matches the icon to the drawer's current open or closed state.
        mDrawerToggle.syncState();

        // Every selection plays a click sound, dispatches by item id and closes the drawer;
        // returning true marks the item as selected.
        mNavigationView.setNavigationItemSelectedListener(menuItem -> {
            mISoundEffects.onClick();
            onDrawerMenuItemSelected(menuItem.getItemId());
            mDrawerLayout.closeDrawer(Gravity.START);
            return true;
        });

        fillDrawerItems();
        setupDrawerHeader();
    }

    private void fillDrawerItems() {
        addDrawerDefaultItems();
    }

    private void addDrawerDefaultItems() {
        // Every entry uses group 0 and order 0, so entries appear in the order they are added. The
        // item id is the constant the selection handler switches on.
        mNavigationView.getMenu().add(0, DRAWER_ITEM_SCAN, 0, R.string.drawer_menu_item_scan)
                .setIcon(R.mipmap.ic_scan);
        mNavigationView.getMenu().add(0, DRAWER_ITEM_REPORTS, 0, R.string.drawer_menu_item_reports)
                .setIcon(R.mipmap.ic_reports);
        mNavigationView.getMenu().add(0, DRAWER_ITEM_WHITE_LIST, 0, R.string.drawer_menu_item_white_list)
                .setIcon(R.mipmap.ic_white_list);
        mNavigationView.getMenu().add(0, DRAWER_ITEM_QUARANTINE_LIST, 0, R.string.drawer_menu_item_quarantine_list)
                .setIcon(R.mipmap.ic_quarantine_list);
        mNavigationView.getMenu().add(0, DRAWER_ITEM_THREATS_LIST_INFO, 0, R.string.drawer_menu_item_threats_list_info)
                .setIcon(R.mipmap.ic_threats_list_info);
        mNavigationView.getMenu().add(0, DRAWER_ITEM_CURE_MY_PC, 0, R.string.drawer_menu_item_cure_my_pc)
                .setIcon(R.mipmap.ic_cure_my);
        mNavigationView.getMenu().add(0, DRAWER_ITEM_SETTINGS, 0, R.string.drawer_menu_item_settings)
                .setIcon(R.mipmap.ic_settings);
        mNavigationView.getMenu().add(0, DRAWER_ITEM_ABOUT, 0, R.string.drawer_menu_item_about)
                .setIcon(R.mipmap.ic_about);
        mNavigationView.getMenu().add(0, DRAWER_ITEM_EXIT, 0, R.string.drawer_menu_item_exit)
                .setIcon(R.mipmap.ic_exit);
    }

    private void setupDrawerHeader() {
        // Header views are cached in fields so that addProfileToDrawer and removeProfile can
        // update them later without another lookup.
        headerView = mNavigationView.getHeaderView(0);
        headerAccountNameTextView = headerView.findViewById(R.id.account_name);
        headerAccountEmailTextView = headerView.findViewById(R.id.account_email);
        headerProfileImageView = headerView.findViewById(R.id.profile_image);
        headerLogoutImageView = headerView.findViewById(R.id.logout_image);

        // An empty stored display name counts as signed out: the header offers sign-in and the
        // logout icon is hidden.
        if (TextUtils.isEmpty(mAppSharedPreferences.getGmailAccountDisplayName())) {
            headerAccountNameTextView.setText(R.string.drawer_setting_change_account);
            headerAccountEmailTextView.setText("");
            headerProfileImageView.setImageResource(R.drawable.drawer_account_box);
            headerLogoutImageView.setVisibility(View.GONE);
            // A no-op replaces any sign-out handler while signed out.
            headerLogoutImageView.setOnClickListener(v -> {
            });
            // Tapping anywhere on the header asks the listener to start sign-in, then closes the
            // drawer even when no listener is set.
            headerView.setOnClickListener(v -> {
                if (mDrawerEventListener != null) {
                    mDrawerEventListener.onSignIn();
                }

                mDrawerLayout.closeDrawer(Gravity.START);
            });
        } else {
            headerAccountNameTextView.setText(mAppSharedPreferences.getGmailAccountDisplayName());
            headerAccountEmailTextView.setText(mAppSharedPreferences.getGmailAccountEmail());
            String uri = mAppSharedPreferences.getGmailAccountPhotoUrl();
            // With no stored photo URL the image view is left as it is; otherwise Picasso shows
            // the placeholder until the remote photo loads into it.
            if (!TextUtils.isEmpty(uri)) {
                Picasso.with(headerProfileImageView.getContext())
                        .load(uri)
                        .placeholder(R.drawable.drawer_account_box)
                        .into(headerProfileImageView);
            }

            headerLogoutImageView.setVisibility(View.VISIBLE);

            headerLogoutImageView.setOnClickListener(v -> {
                if (mDrawerEventListener != null) {
                    mDrawerEventListener.onSignOut();
                }

                mDrawerLayout.closeDrawer(Gravity.START);
            });
        }
    }

    /**
     * Each id except DRAWER_ITEM_EXIT starts the matching activity from the host activity; unknown
     * ids are ignored.
     */
    private void onDrawerMenuItemSelected(int id) {
        switch (id) {
            case DRAWER_ITEM_SCAN:
                Intent intentMainScan = new Intent(mActivity, MainScanActivity.class);
                mActivity.startActivity(intentMainScan);
                break;
            case DRAWER_ITEM_REPORTS:
                Intent intentMainReports = new Intent(mActivity, ReportsActivity.class);
                mActivity.startActivity(intentMainReports);
                break;
            case DRAWER_ITEM_WHITE_LIST:
                Intent intentMainWhiteList = new Intent(mActivity, IgnoreListActivity.class);
                mActivity.startActivity(intentMainWhiteList);
                break;
            case DRAWER_ITEM_QUARANTINE_LIST:
                Intent intentQuarantineList = new Intent(mActivity, QuarantineActivity.class);
                mActivity.startActivity(intentQuarantineList);
                break;
            case DRAWER_ITEM_THREATS_LIST_INFO:
                Intent intentThreatsListInfo = new Intent(mActivity, ThreatsListInfoActivity.class);
                mActivity.startActivity(intentThreatsListInfo);
                break;
            case DRAWER_ITEM_CURE_MY_PC:
                Intent intentCureMyPc = new Intent(mActivity, CureMyPcActivityMain.class);
                mActivity.startActivity(intentCureMyPc);
                break;
            case DRAWER_ITEM_SETTINGS:
                Intent intentSettings = new Intent(mActivity, SettingsActivity.class);
                mActivity.startActivity(intentSettings);
                break;
            case DRAWER_ITEM_ABOUT:
                Intent intentAbout = new Intent(mActivity, AboutActivity.class);
                mActivity.startActivity(intentAbout);
                break;
            case DRAWER_ITEM_EXIT:
                // Ends the host activity and removes its task from the recent tasks list.
                mActivity.finishAndRemoveTask();
                break;
            default:
                break;
        }
    }

    /**
     * The menu is cleared first because adding the items again would duplicate every entry; the
     * header is not touched.
     */
    public void resetDrawerContent() {
        mNavigationView.getMenu().clear();
        addDrawerDefaultItems();
    }

    /**
     * Shows the stored account in the header and wires up the logout icon; it does nothing when
     * the stored name is empty.
     */
    public void addProfileToDrawer() {

        if (!TextUtils.isEmpty(mAppSharedPreferences.getGmailAccountDisplayName())) {
            // Clearing the header click stops a tap from starting sign-in once an account is
            // shown.
            headerView.setOnClickListener(null);
            headerAccountNameTextView.setText(mAppSharedPreferences.getGmailAccountDisplayName());
            headerAccountEmailTextView.setText(mAppSharedPreferences.getGmailAccountEmail());
            String uri = mAppSharedPreferences.getGmailAccountPhotoUrl();
            if (!TextUtils.isEmpty(uri)) {
                Picasso.with(headerProfileImageView.getContext())
                        .load(uri)
                        .placeholder(R.drawable.drawer_account_box)
                        .into(headerProfileImageView);
            }

            headerLogoutImageView.setVisibility(View.VISIBLE);

            headerLogoutImageView.setOnClickListener(v -> {
                if (mDrawerEventListener != null) {
                    mDrawerEventListener.onSignOut();
                }

                mDrawerLayout.closeDrawer(Gravity.START);
            });
        }
    }

    /**
     * Both drawer methods rely on setupDrawer having assigned the layout, and they act only on the
     * start-edge drawer.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(Gravity.START);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Puts the header back into its signed-out state, the same one setupDrawerHeader builds for an
     * empty display name, without reading preferences.
     */
    public void removeProfile() {
        headerAccountNameTextView.setText(R.string.drawer_setting_change_account);
        headerAccountEmailTextView.setText("");
        headerProfileImageView.setImageResource(R.drawable.drawer_account_box);
        headerLogoutImageView.setVisibility(View.GONE);
        headerLogoutImageView.setOnClickListener(v -> {
        });
        headerView.setOnClickListener(v -> {
            if (mDrawerEventListener != null) {
                mDrawerEventListener.onSignIn();
            }

            mDrawerLayout.closeDrawer(Gravity.START);
        });
    }

    /**
     * When disabled, the drawer cannot be opened by swipe or by icon. The toolbar navigation
     * button, no longer the drawer indicator, plays a click and reports back navigation to the
     * listener.
     */
    public void disableDrawer(final boolean isDisable) {
        if (isDisable) {
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mDrawerToggle.setToolbarNavigationClickListener(v -> {
                mISoundEffects.onClick();
                if (mDrawerEventListener != null) {
                    mDrawerEventListener.onBackPressed();
                }
            });
        } else {
            // Re-enabling returns the drawer to its default lock mode, restores the indicator and
            // removes the back handler.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
            mDrawerToggle.setDrawerIndicatorEnabled(true);
            mDrawerToggle.setToolbarNavigationClickListener(null);
        }
    }
}
