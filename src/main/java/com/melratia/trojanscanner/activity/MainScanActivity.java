package com.melratia.trojanscanner.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.processor.ScanController;
import com.melratia.trojanscanner.scan.signatures.SignatureDefinitions;

import javax.inject.Provider;

import app.prefs.SignatureStore;
import app.prefs.SoundSettings;
import app.scan.ui2.HomeFragment;
import app.scan.ui2.ScanRetryHandler;
import app.scan.ui2.SignaturesLoadingFragment;
import app.sound.SoundEvents;

/**
 * The main screen: a drawer, the title, the triple progress view and the bottom container. It
 * opens in its home state (uiState 1) with the HomeFragment in the bottom container.
 */
public class MainScanActivity extends BaseThemedActivity implements NavigationView.OnNavigationItemSelectedListener, ScanRetryHandler {

    /** Request code passed to the screens this activity starts for a result. */
    public static int defaultCode;

    /** 1 is the home state; the scan states follow it. */
    public int uiState;

    public HomeFragment homeFragment;

    public SignatureStore accountRepo;
    public SoundSettings settings;
    public ScanController scanProcessor;
    public SignatureDefinitions signatureLoader;
    public SoundEvents analyticsTracker;

    /** The signature-loading panel while definitions load. */
    public SignaturesLoadingFragment signaturesFragment;

    // Dialogs the scan helpers show and dismiss.
    public Dialog permissionDialog;
    public Dialog cancelDialog;
    public Dialog loadSignaturesDialog;
    public Dialog updateDialog;
    public Dialog noSignaturesDialog;

    // State of the scan and its result panel that the scan helpers read and write.
    public String resultRunId;
    public boolean detailsExpanded;
    public boolean scanPrepared;
    public boolean removalPending;
    public boolean selectionMode;
    public boolean tapPending;
    public boolean doubleTapped;
    public long lastTapTime;
    public boolean viewUpdatePosted;
    public boolean scrollToTopPending;
    public boolean proSetupLaunched;
    public int resultCount;
    public int progressCounter;
    public int scannedCount;
    public int activeIndex;
    public int treatmentEventObserved;
    public int pendingPermissionCode;

    public DrawerLayout drawerLayout;
    public TextView titleView;
    public FrameLayout bottomContainer;
    public ActionBarDrawerToggle drawerToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragment_scan_sliding);

        // The eleven providers the bootstrap hands to this screen, in the order they were given.
        CureMyPcBinding deps = App.getComponent().cureMyPcBinding;
        accountRepo = (SignatureStore) ((Provider) deps.root).get();
        settings = (SoundSettings) ((Provider) deps.bottomButton).get();
        scanProcessor = (ScanController) ((Provider) deps.circularView).get();
        signatureLoader = (SignatureDefinitions) ((Provider) deps.downloadProgress).get();
        analyticsTracker = (SoundEvents) ((Provider) deps.flashImage).get();

        drawerLayout = findViewById(R.id.drawerLayout);
        titleView = findViewById(R.id.titleTextView);
        bottomContainer = findViewById(R.id.bottomContainer);
        NavigationView navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();

        setBackgroundViews(findViewById(R.id.mainScanLayout), bottomContainer, titleView);
        showHomeContent();
    }

    /** Puts the screen in its home state with the HomeFragment in the bottom container. */
    public final void showHomeContent() {
        uiState = 1;
        titleView.setText(R.string.app_name);
        if (homeFragment == null) {
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
        }
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.bottomContainer, homeFragment, "home")
                    .commitNow();
        }
    }

    /** Retry of the home and signature-loading screens: checks the threat definitions again. */
    @Override
    public void retry() {
        signatureLoader.checkManually(null, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /** Each drawer row opens the screen it names; the drawer closes first. */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        Class<?> target;
        if (id == R.id.menu_threats_database) {
            target = ThreatsListInfoActivity.class;
        } else if (id == R.id.menu_reports) {
            target = ReportsActivity.class;
        } else if (id == R.id.menu_quarantine) {
            target = QuarantineActivity.class;
        } else if (id == R.id.menu_settings) {
            target = SettingsActivity.class;
        } else if (id == R.id.menu_tools) {
            target = AdditionalToolsActivity.class;
        } else if (id == R.id.menu_about) {
            target = AboutActivity.class;
        } else {
            return false;
        }
        analyticsTracker.playClick();
        startActivity(new Intent(this, target));
        return true;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        super.onBackPressed();
    }
}
