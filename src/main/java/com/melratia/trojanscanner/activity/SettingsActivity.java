/*
 * Settings screen that builds one flat list of heterogeneous rows (ScanDetail links, ScanTag
 * headers, ScanItem toggles, ScanGroup single-choice lists and a ScanTitle action) and shows it in
 * a grid RecyclerView. onCreate reads the stored preferences to set each row's initial state.
 * Clicks come back through onItemClick, which flips a toggle, starts another screen or opens a
 * reusable choice dialog. A choice made in that dialog is handled by onDialogChoiceSelected, which
 * stores it and marks it via findOptionValue. Column count and open-dialog state survive
 * recreation through onSaveInstanceState and the saved Bundle read in onCreate.
 */
package com.melratia.trojanscanner.activity;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.appcompat.app.AlertDialog;
import androidx.viewbinding.ViewBindings;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.account.AccountManager;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.pro.ProActivity;
import com.melratia.trojanscanner.service.ScanNotificationService;
import com.melratia.trojanscanner.view.AdaptiveTitleToolbar;

import app.prefs.SignatureStore;
import app.prefs.SoundSettings;
import app.sound.SoundEvents;
import app.util.CommonHelpers;
import app.util3.CommonUtils;
import app.support.AppHelpers;
import app.scan2.DexPatternUtils;
import binding.SettingsBinding;
import binding.ToolbarBinding;
import app.history.adapter.HistoryAdapter;
import app.history.adapter.UncheckedAppsAdapter;
import adapter.ItemClickListener;
import adapter.SettingsListener;
import app.dispatch.DetailsCallback;
import app.dispatch.DispatchTask;
import timber.log.Timber;
import scan.model.ScanDetail;
import scan.model.ScanGroup;
import scan.model.ScanItem;
import scan.model.ScanRecord;
import scan.model.ScanTag;
import scan.model.ScanTitle;
import scan.notification.ScanNotifier;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Serves as both the row click listener for the main adapter (ItemClickListener) and the nested
 * listener of the dialog adapter (SettingsListener), so both lists call back into this one
 * activity.
 */
public class SettingsActivity extends BaseThemedActivity implements ItemClickListener, SettingsListener {
    public AdaptiveTitleToolbar toolbar;
    public RecyclerView recyclerView;
    public HistoryAdapter adapter;
    public AlertDialog dialog;
    public TextView dialogTitle;
    public UncheckedAppsAdapter dialogAdapter;
    /**
     * Set once in onCreate after every required child view has been found; onThemeChanged checks
     * it for null because a theme callback may arrive before it is assigned.
     */
    public SettingsBinding holder = null;
    /**
     * Raw list mixing five row types; an index here is the adapter position, so clickedPosition
     * and the notifyItemChanged calls depend on the order in which onCreate appends rows.
     */
    public final ArrayList items = new ArrayList<>();
    /**
     * Adapter position of the last clicked row; onDialogChoiceSelected uses it later, after the
     * dialog closes, to find and refresh that row.
     */
    public int clickedPosition;
    /**
     * Current grid column count, 1 or 2; it is saved under "settingsColumns" and read back before
     * the GridLayoutManager is built.
     */
    public int spanCount = 1;
    /**
     * Type code of the last clicked toggle or list row (8 for the ScanTitle row);
     * onSaveInstanceState stores it so an open choice dialog can be reopened after recreation.
     */
    public int lastSettingType;
    public SoundEvents taskRunner;
    public SoundSettings settingsStore;
    /**
     * Static, so the flag outlives this instance; it is raised whenever the language choice is
     * applied, including just before the activity recreates itself.
     */
    public static boolean languageChanged;

    /**
     * Dark themes hide the header shadow view and light themes show it; this does nothing until
     * onCreate has built the binding holder.
     */
    @Override
    public final void onThemeChanged(boolean isDark) {
        SettingsBinding views = holder;
        if (views != null) {
            views.headerShadow.setVisibility(isDark ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Plays the click sound, records the position, then dispatches on the row's runtime type:
     * ScanDetail rows open other screens, ScanGroup rows open the choice dialog, ScanItem rows
     * toggle a preference or start a consent flow, and the ScanTitle row opens a web page.
     */
    public final void onItemClick(int position, Object o) {
        taskRunner.playClick();
        clickedPosition = position;
        if (o instanceof ScanDetail) {
            // The severity field holds the row's type code here, matching the first constructor
            // argument used in onCreate (12 notification options, 9 exclusions, 10 quarantine, 2
            // database, 14 Pro).
            switch (((ScanDetail) o).severity) {
                case 12:
                    new ScanNotifier(this);
                    // Tries the most specific settings page first; on API 26+ the channel page is
                    // attempted, then the app-wide notification page, each return leaving as soon
                    // as one starts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
                                .putExtra(Settings.EXTRA_CHANNEL_ID, "scan_results");
                        try {
                            startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException | SecurityException ignored) {
                            // Fallback when the channel page cannot be shown, for example because
                            // no activity handles that action on the device.
                            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            try {
                                startActivity(intent);
                                return;
                            } catch (ActivityNotFoundException | SecurityException ignored1) {
                            }
                        }
                    }
                    // Last resort for all API levels: the app details page, reached on pre-O
                    // devices directly and on O+ only after both notification pages failed; a
                    // failure here is silently ignored.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException | SecurityException ignored) {
                    }
                    break;
                case 9:
                    startActivity(new Intent(this, IgnoreListActivity.class));
                    break;
                case 10:
                    startActivity(new Intent(this, QuarantineActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(this, ThreatsListInfoActivity.class));
                    break;
                // With the feature present the Pro screen opens; otherwise the purchase flow
                // starts with "settings" as its source string.
                case 14:
                    if (DexPatternUtils.hasFeature(this))
                        startActivity(new Intent(this, ProActivity.class));
                    else
                        AppHelpers.openProPurchase(this, "settings");
                    break;
            }
        } else if (o instanceof ScanGroup) {
            ScanGroup setting = (ScanGroup) o;
            // Stored before showing the dialog so that a save during rotation can record which
            // choice list was open.
            lastSettingType = setting.index;
            showListDialog(setting);
        } else if (o instanceof ScanItem) {
            lastSettingType = ((ScanItem) o).kind;
            // Reads the row back from items by the clicked position rather than using o, so the
            // later selected flag changes land on the object the adapter renders.
            ScanItem setting = (ScanItem) items.get(clickedPosition);
            switch (lastSettingType) {
                case 11:
                    // Reads with default true, matching the default used when the row is built, so
                    // an unset preference shows as on and the first tap turns it off.
                    boolean scanAlertOn = settingsStore.prefs.getBoolean("scan_completion_notification", true);
                    settingsStore.prefs.edit().putBoolean("scan_completion_notification", !scanAlertOn).apply();
                    setting.selected = !scanAlertOn;
                    // Remove completion alert if disabled
                    if (scanAlertOn)
                        new ScanNotifier(this).notificationManager.cancel(103);
                    break;
                case 13:
                    boolean appUpdateAlertOn = settingsStore.prefs.getBoolean("app_update_notification", true);
                    settingsStore.prefs.edit().putBoolean("app_update_notification", !appUpdateAlertOn).apply();
                    setting.selected = !appUpdateAlertOn;
                    break;
                case 1:
                    // Default false, again matching onCreate; the branches write the inverted
                    // value and mirror it into the row.
                    boolean bootEnabled = settingsStore.prefs.getBoolean("setting_scan_after_reboot", false);
                    if (bootEnabled) {
                        settingsStore.prefs.edit().putBoolean("setting_scan_after_reboot", false).apply();
                        setting.selected = false;
                    } else {
                        settingsStore.prefs.edit().putBoolean("setting_scan_after_reboot", true).apply();
                        setting.selected = true;
                    }
                    break;
                case 6:
                    // Sound state goes through SoundSettings methods instead of a raw preference
                    // key, unlike the other toggles.
                    boolean enabled = settingsStore.isSoundEnabled();
                    if (enabled) {
                        settingsStore.setSoundEnabled(false);
                        setting.selected = false;
                    } else {
                        settingsStore.setSoundEnabled(true);
                        setting.selected = true;
                    }
                    break;
                case 16:
                    String consent = AppHelpers.getConsent(this);
                    // Counts as on only when a consent string is stored and the user is signed in;
                    // in that case a tap revokes consent. Otherwise the switch is forced off first
                    // and a dialog asks to sign in or to confirm consent, and the dialog's
                    // listener receives the row and position to update them on OK.
                    if (!consent.isEmpty() && AccountManager.getInstance(this).isSignedIn()) {
                        AppHelpers.setConsent(this, false);
                        setting.selected = false;
                        adapter.notifyItemChanged(clickedPosition);
                    } else {
                        setting.selected = false;
                        adapter.notifyItemChanged(clickedPosition);
                        // Signed-out users get a sign-in prompt (OpenAccountClickListener mode 0);
                        // signed-in users without consent get the consent prompt
                        // (ConsentClickListener mode 0).
                        if (!AccountManager.getInstance(this).isSignedIn()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(R.string.file_cloud_title);
                            builder.setMessage(R.string.file_cloud_account);
                            builder.setNegativeButton(android.R.string.cancel, null);
                            builder.setPositiveButton(R.string.member_sign_in, new OpenAccountClickListener(this, 0));
                            builder.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(R.string.file_cloud_title);
                            builder.setMessage(R.string.file_cloud_consent);
                            builder.setNegativeButton(android.R.string.cancel, null);
                            builder.setPositiveButton(android.R.string.ok, new ConsentClickListener(this, setting, clickedPosition, 0));
                            builder.show();
                        }
                    }
                    break;
                case 15:
                    String domainConsent = CommonHelpers.getDomainConsent(this);
                    // Same on/off rule as the cloud row, but for domain consent; listeners are
                    // created with mode 1 instead of 0 to tell the two flows apart.
                    if (!domainConsent.isEmpty() && AccountManager.getInstance(this).isSignedIn()) {
                        // Revokes by writing an empty string under "domain_consent" in the
                        // "pro_settings" file, since the on state is computed from the consent
                        // string being non-empty.
                        getSharedPreferences("pro_settings", Context.MODE_PRIVATE)
                                .edit().putString("domain_consent", "").apply();
                        setting.selected = false;
                        adapter.notifyItemChanged(clickedPosition);
                    } else {
                        setting.selected = false;
                        adapter.notifyItemChanged(clickedPosition);
                        if (!AccountManager.getInstance(this).isSignedIn()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(R.string.link_auto_title);
                            builder.setMessage(R.string.link_account_required);
                            builder.setNegativeButton(android.R.string.cancel, null);
                            builder.setPositiveButton(R.string.member_sign_in, new OpenAccountClickListener(this, 1));
                            builder.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(R.string.link_auto_title);
                            builder.setMessage(R.string.link_auto_consent);
                            builder.setNegativeButton(android.R.string.cancel, null);
                            builder.setPositiveButton(android.R.string.ok, new ConsentClickListener(this, setting, clickedPosition, 1));
                            builder.show();
                        }
                    }
                    break;
                case 17: {
                    // Plain boolean toggle with default false; unlike several other toggles it
                    // refreshes its row at once.
                    boolean showIssues = settingsStore.prefs.getBoolean("show_scan_issues", false);
                    boolean newValue = !showIssues;
                    settingsStore.prefs.edit().putBoolean("show_scan_issues", newValue).apply();
                    setting.selected = newValue;
                    adapter.notifyItemChanged(clickedPosition);
                    break;
                }
            }
        }else if (o instanceof ScanTitle) {
            // The account-deletion row has no type field of its own, so 8 is assigned by hand
            // before the page opens in a browser.
            lastSettingType = 8;
            app.support2.CommonUtils.openLinkInBrowser(this, "https://my.vendor.example/scanner/account-deletion");
        }
    }

    /**
     * Writes the value of the option at settingsGroup.progress (the group's current selection)
     * under the preference key for its type, then refreshes the main row at position. For type 7
     * the locale is applied and the activity restarts before the refresh.
     */
    public final void applyChoice(ScanGroup settingsGroup, int position) {
        ArrayList<ScanRecord> options = settingsGroup.children;
        long value;

        // Types without a case (anything other than 4, 5 and 7) store nothing but still refresh
        // the row.
        switch (settingsGroup.index) {
            case 4:
                value = (options.get(settingsGroup.progress)).timestamp;
                settingsStore.prefs.edit().putLong("setting_clean", value).apply();
                break;
            case 5:
                value = (options.get(settingsGroup.progress)).timestamp;
                settingsStore.prefs.edit().putLong("setting_store", value).apply();
                break;
            case 7:
                // Set before the restart so that code reading the static flag after recreation can
                // see the language changed.
                languageChanged = true;
                value = (options.get(settingsGroup.progress)).timestamp;
                settingsStore.prefs.edit().putLong("setting_language", value).apply();
                final Locale locale = AppHelpers.localeFromId(value);
                Timber.d("locale test: setLocale %s", CommonUtils.overrideLocale);
                // Swaps the process default only when a locale was resolved from the id and it is
                // not already the override; updateConfigLocale runs either way.
                if (locale != null && CommonUtils.overrideLocale != locale) {
                    CommonUtils.overrideLocale = locale;
                    Locale.setDefault(locale);
                }
                CommonUtils.updateConfigLocale(getApplication(), getResources().getConfiguration());
                // finish followed by startActivity with the same intent rebuilds the screen, so
                // every getString call in onCreate picks up the new locale.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
                break;
        }
        adapter.notifyItemChanged(position);
    }

    /**
     * Called by the dialog adapter with the tapped option's position and its type code. Ignores
     * the call when the last clicked row was a toggle; otherwise findOptionValue moves the
     * selection mark and returns the value, which is stored per type. On success both lists are
     * refreshed and the dialog is closed.
     */
    public final synchronized void onDialogChoiceSelected(int position, int type) {
        taskRunner.playClick();
        // Dialog callbacks only apply to ScanGroup rows; if clickedPosition points at a ScanItem
        // the choice is dropped.
        if (items.get(clickedPosition) instanceof ScanItem)
            return;

        // Runs before the switch and already updates the group's progress and selection flags in
        // memory, even for language when the value turns out unchanged.
        Long selectedId = findOptionValue(position, type);
        long id = selectedId;
        switch (type) {
            case 4:
                settingsStore.prefs.edit().putLong("setting_clean", id).apply();
                break;
            case 5:
                settingsStore.prefs.edit().putLong("setting_store", id).apply();
                break;
            case 7:
                // Compared against the stored id so that picking the language already in use
                // neither touches the locale nor restarts the activity.
                if (settingsStore.prefs.getLong("setting_language", 0) != id) {
                    languageChanged = true;
                    final Locale locale = AppHelpers.localeFromId(selectedId);
                    Timber.d("locale test: setLocale %s", CommonUtils.overrideLocale);
                    if (locale != null && CommonUtils.overrideLocale != locale) {
                        CommonUtils.overrideLocale = locale;
                        Locale.setDefault(locale);
                    }
                    CommonUtils.updateConfigLocale(getApplication(), getResources().getConfiguration());
                    settingsStore.prefs.edit().putLong("setting_language", id).apply();
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
                break;
            default: return; // RETURN IF NOT LIST ITEM
        }

        // Refreshes the option in the dialog and the summary row in the main list before closing
        // the dialog; the dialog object itself is kept for reuse.
        dialogAdapter.notifyItemChanged(position);
        adapter.notifyItemChanged(clickedPosition);
        dialog.dismiss();
    }

    /**
     * Keeps one dialog for all three choice lists: the first call inflates and wires it, later
     * calls swap in the title and options of the given group. A second call while it is showing is
     * ignored. The width is then capped to the activity's size.
     */
    public final void showListDialog(ScanGroup item) {
        if (dialog != null && dialog.isShowing())
            return;

        // First use: builds the option list with a vertical grey divider and an
        // UncheckedAppsAdapter whose nested listener is this activity, so taps reach
        // onDialogChoiceSelected.
        if (dialog == null) {
            View v = getLayoutInflater().inflate(R.layout.list_dialog_settings, null);
            v.findViewById(R.id.settingDialogCancelBtnTv).setOnClickListener(new OwnerClickListener(this, 2));
            dialogTitle = v.findViewById(R.id.settingDialogTitle);
            dialogTitle.setText(item.name);
            RecyclerView recyclerView_ = v.findViewById(R.id.settingDialogRv);
            ArrayList<ScanRecord> options = item.children;
            recyclerView_.setLayoutManager(new LinearLayoutManager(this));
            DividerItemDecoration divider = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
            Drawable dividerDrawable = getApplicationContext().getDrawable(R.drawable.divider_grey);
            Objects.requireNonNull(dividerDrawable);
            divider.setDrawable(dividerDrawable);
            recyclerView_.addItemDecoration(divider);
            dialogAdapter = new UncheckedAppsAdapter(2);
            dialogAdapter.data = options;
            dialogAdapter.nested = this;
            recyclerView_.setAdapter(dialogAdapter);

            // The dialog is created from a Builder with no title or buttons, because the inflated
            // view carries its own title and cancel control.
            dialog = new AlertDialog.Builder(this).create();
            dialog.setView(v);
            dialog.show();
        } else {
            // Reuse: replaces the adapter data wholesale and calls notifyDataSetChanged, as the
            // new group may have a different number of options.
            dialogTitle.setText(item.name);
            dialogAdapter.data = item.children;
            dialogAdapter.notifyDataSetChanged();
            dialog.show();
        }
        // Width is only set once the decor view has been measured (width above 0); before that the
        // dialog keeps its default width.
        View content = getWindow().getDecorView();
        int contentWidth = content.getWidth();
        float density = getResources().getDisplayMetrics().density;
        if (contentWidth > 0 && dialog.getWindow() != null) {
            WindowManager.LayoutParams dialogLayout = dialog.getWindow().getAttributes();
            // Leaves a 16 dp margin on each side and caps the width at 640 dp. With density 2: a
            // 1080 px window gives min(1080 - 64, 1280) = 1016 px, and a 2560 px window gives
            // min(2496, 1280) = 1280 px.
            dialogLayout.width = Math.min(contentWidth - Math.round(32 * density), Math.round(640 * density));
            dialog.getWindow().setAttributes(dialogLayout);
        }
    }

    /**
     * uncheck previous selection and return new selected option value
     */
    public final Long findOptionValue(int position, int type) {
        // Only ScanGroup rows are checked, and the first with index equal to type is used; if none
        // matches the result is null.
        for (Object o : items) {
            if (o instanceof ScanGroup) {
                ScanGroup setting = (ScanGroup) o;
                ArrayList<ScanRecord> options = setting.children;
                if (setting.index == type) {
                    // The ignored field serves as the selection mark: the old option is cleared
                    // before progress moves so that exactly one option stays marked.
                    options.get(setting.progress).ignored = false;
                    setting.progress = position;
                    options.get(setting.progress).ignored = true;
                    return options.get(setting.progress).timestamp;
                }
            }
        }
        return null;
    }

    /**
     * Chooses one or two columns from the available width and font scale, centres the list at a
     * capped width, and updates the grid span. A non-positive width, as before layout, is ignored.
     */
    public final void updateLayoutWidth(int availableWidth) {
        if (availableWidth <= 0)
            return;
        float density = getResources().getDisplayMetrics().density;
        // Font scale is clamped to 1 to 1.5, so small fonts never make two columns easier and very
        // large fonts raise the threshold by at most half.
        float fontScale = Math.max(1f, Math.min(1.5f, getResources().getConfiguration().fontScale));
        // Two columns need room for two 360 dp cells times the font scale. Density 2 and font
        // scale 1 give 1440 px; the same screen at scale 1.3 needs 1872 px.
        int twoColumnWidth = Math.round(360 * 2 * density * fontScale);
        int columns = availableWidth >= twoColumnWidth ? 2 : 1;
        // Caps width at 1120 dp for two columns and 640 dp for one. Density 2 and 2560 px give two
        // columns and min(2560, 2240) = 2240 px; 1080 px gives one column and min(1080, 1280) =
        // 1080 px.
        int targetWidth = Math.min(availableWidth, Math.round((columns == 2 ? 560 * 2 : 640) * density));
        // The cast requires the RecyclerView's parent to be a FrameLayout, and layout params are
        // only reapplied when the width changes, to avoid extra layout passes.
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        if (layout.width != targetWidth) {
            layout.width = targetWidth;
            recyclerView.setLayoutParams(layout);
        }
        // Two columns get 8 dp of start and end padding; top padding is forced to 0 and bottom
        // padding is kept.
        int horizontalPadding = columns == 2 ? Math.round(8 * density) : 0;
        recyclerView.setPaddingRelative(
                horizontalPadding,
                0,
                horizontalPadding,
                recyclerView.getPaddingBottom());
        // The span count is only pushed to the GridLayoutManager set in onCreate when it changes;
        // the divider decoration then has to be re-measured for the new column layout.
        if (spanCount != columns) {
            spanCount = columns;
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(spanCount);
            // Re-measure item decorations for the new column count
            if (recyclerView.getItemDecorationCount() != 0) {
                recyclerView.invalidateItemDecorations();
            }
        }
    }

    /**
     * Binds the views, gets its stores from the app component, appends every row in display order,
     * then sets up the grid, adapter and width tracking, and finally queues the reopening of a
     * choice dialog that was open before recreation.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so the root can be checked and handed to setContentView
        // afterwards.
        View root = getLayoutInflater().inflate(R.layout.activity_settings, null, false);
        int missingId = 0;
        View headerShadow = null;
        RecyclerView list = null;
        View toolbarView = null;
        // Finds each required child in order and stops at the first missing one; that ID's
        // resource name goes into the exception so a broken layout fails here instead of later in
        // use.
        LinearLayout body = (LinearLayout) ViewBindings.findChildViewById(root, R.id.settingsBody);
        if (body == null) {
            missingId = R.id.settingsBody;
        } else if ((FrameLayout) ViewBindings.findChildViewById(root, R.id.settingsContentFrame) == null) {
            missingId = R.id.settingsContentFrame;
        } else if ((headerShadow = ViewBindings.findChildViewById(root, R.id.settingsHeaderShadow)) == null) {
            missingId = R.id.settingsHeaderShadow;
        } else if ((list = (RecyclerView) ViewBindings.findChildViewById(root, R.id.settingsRecyclerView)) == null) {
            missingId = R.id.settingsRecyclerView;
        } else if ((toolbarView = ViewBindings.findChildViewById(root, R.id.toolbar)) == null) {
            missingId = R.id.toolbar;
        }
        if (missingId != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }
        LinearLayout rootLayout = (LinearLayout) root;
        holder = new SettingsBinding(rootLayout, body, headerShadow, list,
                new ToolbarBinding((AdaptiveTitleToolbar) toolbarView));
        setContentView(rootLayout);

        // Three typed objects come from the providers of the app component; the casts rely on each
        // provider returning that exact type.
        ManagerProvider comp = App.getInstance().component.cacheManager;
        SignatureStore signatureStore = (SignatureStore) comp.contextProvider.get();
        this.settingsStore = (SoundSettings) comp.dataProvider.get();
        this.taskRunner = (SoundEvents) comp.configProvider.get();
        toolbar = holder.toolbar.root;
        recyclerView = holder.recyclerView;
        // Restored before the GridLayoutManager is created, so a rotation keeps its column count
        // without waiting for updateLayoutWidth.
        spanCount = savedInstanceState == null ? 1 : savedInstanceState.getInt("settingsColumns", 1);
        // setSupportActionBar has to run before getSupportActionBar, which would otherwise return
        // null and fail requireNonNull.
        setBackgroundViews((LinearLayout) holder.root, (LinearLayout) holder.headerShadow, toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Pro
        String title_ = getString(R.string.pro_title);
        String subtitle_ = getString(DexPatternUtils.hasFeature(this)
                ? R.string.pro_settings_active_summary : R.string.pro_settings_summary);
        // The Pro row is first and uses type 14; onResume looks for this type to refresh its
        // summary text.
        items.add(new ScanDetail(14, R.drawable.ic_pro_star, title_, subtitle_));

        // Detection management
        title_ = getString(R.string.settings_detection_management);
        items.add(new ScanTag(title_));

        // File To Cloud
        title_ = getString(R.string.file_cloud_title);
        // The initial on state follows the same rule as the click handler: a non-empty consent and
        // a signed-in account.
        boolean selected = !AppHelpers.getConsent(this).isEmpty() && AccountManager.getInstance(this).isSignedIn();
        items.add(new ScanItem(16, R.drawable.ic_settings_cloud_check, title_, selected));

        // Auto-Link Check
        title_ = getString(R.string.link_auto_title);
        selected = !CommonHelpers.getDomainConsent(this).isEmpty() && AccountManager.getInstance(this).isSignedIn();
        items.add(new ScanItem(15, R.drawable.ic_settings_app_analysis, title_, selected));

        title_ = getString(R.string.settings_exclusions);
        subtitle_ = getString(R.string.settings_exclusions_description);
        items.add(new ScanDetail(9, R.drawable.ic_settings_exclusions, title_, subtitle_));

        title_ = getString(R.string.settings_quarantine);
        subtitle_ = getString(R.string.settings_quarantine_description);
        items.add(new ScanDetail(10, R.drawable.ic_quarantine_box, title_, subtitle_));

        // Auto quarantine-list cleanup
        ArrayList<ScanRecord> logRecords = new ArrayList<>();
        title_ = getString(R.string.settings_activity_one_week);
        // Option values are retention periods in milliseconds; 604800000 is 7 × 24 × 3600 × 1000,
        // one week, and the others are two and four times that.
        logRecords.add(new ScanRecord(4, 604800000L, title_));
        subtitle_ = getString(R.string.settings_activity_two_weeks);
        logRecords.add(new ScanRecord(4, 1209600000L, subtitle_));
        title_ = getString(R.string.settings_activity_one_month);
        logRecords.add(new ScanRecord(4, 2419200000L, title_));
        // The stored value defaults to the first option. It has to equal one option exactly,
        // because the matching option's index becomes the group's progress.
        long pref = settingsStore.prefs.getLong("setting_clean", 604800000L);
        int recNum = 0;
        // If the stored value matches no option, the loop ends without adding this group, so the
        // row is absent from the list.
        for (ScanRecord logRecord : logRecords) {
            if (logRecord.timestamp == pref) {
                logRecord.ignored = true; // mark the stored option as selected
                title_ = getString(R.string.settings_activity_clean_quarantine_list_after);
                items.add(new ScanGroup(4, R.drawable.ic_settings_quarantine_cleanup, title_, logRecords, recNum));
                break;
            }
            recNum++;
        }

        // Notifications
        title_ = getString(R.string.settings_notifications);
        items.add(new ScanTag(title_));

        // Scan completion alert
        title_ = getString(R.string.settings_scan_completion_alert);
        boolean enabled = settingsStore.prefs.getBoolean("scan_completion_notification", true);
        items.add(new ScanItem(11, R.drawable.ic_settings_scan_alert, title_, enabled));

        // App Update alert
        title_ = getString(R.string.settings_app_update_alert);
        enabled = settingsStore.prefs.getBoolean("app_update_notification", true);
        items.add(new ScanItem(13, R.drawable.ic_settings_app_update_alert, title_, enabled));

        // Notification Options
        title_ = getString(R.string.settings_notification_options);
        subtitle_ = getString(R.string.settings_notification_options_description);
        items.add(new ScanDetail(12, R.drawable.ic_settings_notification_options, title_, subtitle_));

        // General
        title_ = getString(R.string.settings_general);
        items.add(new ScanTag(title_));

        // Rescan after reboot
        boolean scheduled = ScanNotificationService.running;
        // The reboot rescan toggle is added only below API 35; on newer systems the row and its
        // index are absent, shifting the positions of later rows.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            title_ = getString(R.string.settings_activity_scan_after_reboot);
            enabled = settingsStore.prefs.getBoolean("setting_scan_after_reboot", false);
            items.add(new ScanItem(1, R.drawable.ic_settings_scan_restart, title_, enabled));
        }

        // Database update
        title_ = getString(R.string.database_title);
        subtitle_ = getString(R.string.database_settings_summary);
        items.add(new ScanDetail(2, R.drawable.ic_settings_database_update, title_, subtitle_));

        // Auto report-list cleanup
        logRecords = new ArrayList<>();
        title_ = getString(R.string.settings_activity_one_week);
        logRecords.add(new ScanRecord(5, 604800000L, title_));
        subtitle_ = getString(R.string.settings_activity_two_weeks);
        logRecords.add(new ScanRecord(5, 1209600000L, subtitle_));
        title_ = getString(R.string.settings_activity_one_month);
        logRecords.add(new ScanRecord(5, 2419200000L, title_));
        title_ = getString(R.string.settings_activity_three_months);
        logRecords.add(new ScanRecord(5, 7257600000L, title_));
        // Report retention uses its own key and defaults to the third option, 2419200000 ms; it
        // offers a fourth, longer option as well.
        pref = settingsStore.prefs.getLong("setting_store", 2419200000L);
        recNum = 0;
        for (ScanRecord logRecord : logRecords) {
            if (logRecord.timestamp == pref) {
                logRecord.ignored = true;
                title_ = getString(R.string.protection_history_manual_retention);
                items.add(new ScanGroup(5, R.drawable.ic_settings_report_retention, title_, logRecords, recNum));
                break;
            }
            recNum++;
        }

        // Sound signals
        title_ = getString(R.string.settings_activity_use_sound_signals);
        enabled = settingsStore.isSoundEnabled();
        items.add(new ScanItem(6, R.drawable.ic_settings_sound, title_, enabled));

        // Language settings
        logRecords = new ArrayList<>();
        title_ = getString(R.string.settings_activity_language_english);
        logRecords.add(new ScanRecord(7, 1L, title_));
        subtitle_ = getString(R.string.settings_activity_language_french);
        logRecords.add(new ScanRecord(7, 13L, subtitle_));
        title_ = getString(R.string.settings_activity_language_german);
        logRecords.add(new ScanRecord(7, 5L, title_));
        subtitle_ = getString(R.string.settings_activity_language_italian);
        logRecords.add(new ScanRecord(7, 6L, subtitle_));
        title_ = getString(R.string.settings_activity_language_dutch);
        logRecords.add(new ScanRecord(7, 9L, title_));
        subtitle_ = getString(R.string.settings_activity_language_portuguese);
        logRecords.add(new ScanRecord(7, 7L, subtitle_));
        title_ = getString(R.string.settings_activity_language_brazilian);
        logRecords.add(new ScanRecord(7, 8L, title_));
        subtitle_ = getString(R.string.settings_activity_language_russian);
        logRecords.add(new ScanRecord(7, 2L, subtitle_));
        title_ = getString(R.string.settings_activity_language_spanish);
        logRecords.add(new ScanRecord(7, 4L, title_));
        subtitle_ = getString(R.string.settings_activity_language_ukrainian);
        logRecords.add(new ScanRecord(7, 3L, subtitle_));
        title_ = getString(R.string.settings_activity_language_chinese_simplified);
        logRecords.add(new ScanRecord(7, 10L, title_));
        subtitle_ = getString(R.string.settings_activity_language_chinese_traditional);
        logRecords.add(new ScanRecord(7, 11L, subtitle_));
        title_ = getString(R.string.settings_activity_language_japanese);
        logRecords.add(new ScanRecord(7, 12L, title_));
        subtitle_ = getString(R.string.settings_activity_language_polish);
        logRecords.add(new ScanRecord(7, 14L, subtitle_));
        title_ = getString(R.string.settings_activity_language_czech);
        logRecords.add(new ScanRecord(7, 15L, title_));
        subtitle_ = getString(R.string.settings_activity_language_romanian);
        logRecords.add(new ScanRecord(7, 16L, subtitle_));
        title_ = getString(R.string.settings_activity_language_hungarian);
        logRecords.add(new ScanRecord(7, 17L, title_));
        subtitle_ = getString(R.string.settings_activity_language_greek);
        logRecords.add(new ScanRecord(7, 18L, subtitle_));
        title_ = getString(R.string.settings_activity_language_bulgarian);
        logRecords.add(new ScanRecord(7, 19L, title_));
        subtitle_ = getString(R.string.settings_activity_language_swedish);
        logRecords.add(new ScanRecord(7, 20L, subtitle_));
        title_ = getString(R.string.settings_activity_language_danish);
        logRecords.add(new ScanRecord(7, 21L, title_));
        subtitle_ = getString(R.string.settings_activity_language_norwegian);
        logRecords.add(new ScanRecord(7, 22L, subtitle_));
        title_ = getString(R.string.settings_activity_language_finnish);
        logRecords.add(new ScanRecord(7, 23L, title_));
        subtitle_ = getString(R.string.settings_activity_language_slovak);
        logRecords.add(new ScanRecord(7, 24L, subtitle_));
        title_ = getString(R.string.settings_activity_language_croatian);
        logRecords.add(new ScanRecord(7, 25L, title_));
        subtitle_ = getString(R.string.settings_activity_language_serbian);
        logRecords.add(new ScanRecord(7, 26L, subtitle_));
        title_ = getString(R.string.settings_activity_language_lithuanian);
        logRecords.add(new ScanRecord(7, 27L, title_));
        subtitle_ = getString(R.string.settings_activity_language_latvian);
        logRecords.add(new ScanRecord(7, 28L, subtitle_));
        title_ = getString(R.string.settings_activity_language_estonian);
        logRecords.add(new ScanRecord(7, 29L, title_));
        subtitle_ = getString(R.string.settings_activity_language_slovenian);
        logRecords.add(new ScanRecord(7, 30L, subtitle_));
        // The language list stores ids rather than locales; 0 means nothing chosen, so the id of
        // the current default locale is used to pick the initial option.
        pref = settingsStore.prefs.getLong("setting_language", 0L);
        if (pref == 0L) {
            pref = AppHelpers.localeToId(Locale.getDefault());
        }
        recNum = 0;
        // Same matching rule: a language id missing from the list leaves the language row out.
        for (ScanRecord logRecord : logRecords) {
            if (logRecord.timestamp == pref) {
                logRecord.ignored = true;
                title_ = getString(R.string.settings_activity_language);
                items.add(new ScanGroup(7, R.drawable.ic_settings_language, title_, logRecords, recNum));
                break;
            }
            recNum++;
        }

        title_ = getString(R.string.member_delete);
        // The account-deletion row carries only a title; onItemClick handles it by type, without a
        // type code.
        ScanTitle deleteItem = new ScanTitle();
        deleteItem.title = title_;
        items.add(deleteItem);

        // Built with the saved or default span count; the span lookup and divider decoration both
        // receive the layout manager so they can read the current span count.
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setSpanSizeLookup(new SettingsSpanSizeLookup(this, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        // requireNonNull makes a missing drawable fail here rather than inside the decoration.
        Drawable divider = getDrawable(R.drawable.divider_gradient);
        Objects.requireNonNull(divider);
        recyclerView.addItemDecoration(new SettingsDividerDecoration(this, divider, layoutManager));

        adapter = new HistoryAdapter(2);
        adapter.items = items;
        adapter.helper = this;
        recyclerView.setAdapter(adapter);
        // Applies an initial width from the display width, before any view has been laid out; the
        // layout listener and posted callback below are registered afterwards.
        updateLayoutWidth(getResources().getDisplayMetrics().widthPixels);

        View panel = findViewById(R.id.settingsContentFrame);
        panel.addOnLayoutChangeListener(new LayoutChangeListener(this, 1));
        // Queued on the panel, so it runs on the main thread after onCreate returns.
        panel.post(new DetailsCallback(4, this, panel));

        // Present only if a choice dialog was showing when the state was saved; the saved Bundle,
        // which can also hold its scroll state, goes with the type to the queued task.
        if (savedInstanceState != null && savedInstanceState.containsKey("openListSetting")) {
            int setting = savedInstanceState.getInt("openListSetting");
            panel.post(new DispatchTask(this, setting, savedInstanceState, 6));
        }

    }

    /**
     * Dismissing the reused dialog before destruction keeps its window from outliving the
     * activity, and nulling it means a new instance builds its own.
     */
    @Override
    public final void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    /**
     * Refreshes rows whose state can change while the screen is hidden: the Pro summary, the two
     * consent toggles and the scan-issues toggle, each found by scanning every row.
     */
    @Override
    public final void onResume() {
        super.onResume();
        setTitle(getString(R.string.settings_activity_title));
        int i = 0;
        while (i < items.size()) {
            Object o = items.get(i);
            // The Pro row is replaced, not edited; the new one is stored only when its filePath
            // text differs from the newly chosen summary string.
            if (o instanceof ScanDetail && ((ScanDetail) o).severity == 14) {
                String label = getString(DexPatternUtils.hasFeature(this)
                        ? R.string.pro_settings_active_summary : R.string.pro_settings_summary);
                ScanDetail current = new ScanDetail(14, R.drawable.ic_pro_star,
                        getString(R.string.pro_title), label);
                if (!((ScanDetail) o).filePath.equals(label)) {
                    //noinspection unchecked
                    items.set(i, current);
                    adapter.notifyItemChanged(i);
                }
            }
            // Recomputed on every resume, as signing in or granting consent elsewhere can change
            // the result while this screen is paused.
            if (o instanceof ScanItem && ((ScanItem) o).kind == 16) {
                ((ScanItem) o).selected = !AppHelpers.getConsent(this).isEmpty()
                        && AccountManager.getInstance(this).isSignedIn();
                adapter.notifyItemChanged(i);
            }
            if (o instanceof ScanItem && ((ScanItem) o).kind == 15) {
                String consent = CommonHelpers.getDomainConsent(this);
                ((ScanItem) o).selected = !consent.isEmpty() && AccountManager.getInstance(this).isSignedIn();
                adapter.notifyItemChanged(i);
            }
            if (o instanceof ScanItem && ((ScanItem) o).kind == 17) {
                ((ScanItem) o).selected = settingsStore.prefs.getBoolean("show_scan_issues", false);
                adapter.notifyItemChanged(i);
            }
            i++;
        }
    }

    /**
     * Always stores the column count; the choice dialog's type and scroll position are added only
     * while it is showing, which is what onCreate checks for.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("settingsColumns", spanCount);
        // lastSettingType is the value from the last click; the dialog's RecyclerView may lack a
        // layout manager, and then no scroll state is stored.
        if (dialog != null && dialog.isShowing()) {
            outState.putInt("openListSetting", lastSettingType);
            RecyclerView dialogList = dialog.findViewById(R.id.settingDialogRv);
            if (dialogList != null && dialogList.getLayoutManager() != null) {
                outState.putParcelable("listSettingScroll", dialogList.getLayoutManager().onSaveInstanceState());
            }
        }
        super.onSaveInstanceState(outState);
    }

}
