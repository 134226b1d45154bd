/*
 * Applies an optional locale override, lays content out edge to edge with the system-bar insets
 * turned into padding, and switches views between a pro background set and a standard one.
 * Subclasses call setBackgroundViews to register their views. From then on applyTheme runs on
 * every resume, and also whenever BillingManager notifies its listeners while the activity is
 * started: themeChangeListener posts applyTheme to the UI thread. onStart subscribes that listener
 * only if setBackgroundViews has already run, and onStop removes it. Subclasses override
 * onThemeChanged to react to the pro flag after each applyTheme call.
 */
package com.melratia.trojanscanner.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.melratia.trojanscanner.R;

import app.billing.BillingManager;
import app.scan2.DexPatternUtils;
import app.util3.CommonUtils;
import app.history.ThemeViewHolder;
import app.jalrovan.CompatHelper;

import java.util.Locale;

import timber.log.Timber;

public abstract class BaseThemedActivity extends AppCompatActivity {
    /**
     * Null until setBackgroundViews runs. While it is null, applyTheme does nothing and onStart
     * does not subscribe to billing updates.
     */
    public ThemeViewHolder themeHolder;
    /**
     * True between an onStart that subscribed themeChangeListener and the matching onStop, so
     * onStop removes only a listener that was actually added.
     */
    public boolean themeApplied;
    public final DeferredAction themeChangeListener = new DeferredAction(this, 0);

    /**
     * The override is applied in the constructor, before any resources are loaded, because an
     * override configuration can only be set before the first resource access. With no override
     * locale the system configuration is used unchanged.
     */
    public BaseThemedActivity() {
        Timber.d("locale test: updConfig %s", CommonUtils.overrideLocale);
        Locale override = CommonUtils.resolveLocale();
        if (override != null) {
            Configuration updConfig = new Configuration();
            updConfig.fontScale = 0;
            updConfig.setLocale(override);
            applyOverrideConfiguration(updConfig);
        }
    }

    public void onThemeChanged(boolean hasFeature) {}

    /**
     * Builds the holder from the subclass's views and applies the theme at once. Call it from
     * onCreate so that the following onStart subscribes to billing updates.
     */
    public final void setBackgroundViews(View darkBack, View lightBack, View statusBar) {
        themeHolder = new ThemeViewHolder(this, darkBack, lightBack, statusBar);
        applyTheme();
    }

    public final void applyTheme() {
        if (themeHolder != null && !isFinishing() && !isDestroyed()) {
            ThemeViewHolder holder = themeHolder;
            View bottomBar = holder.primaryView;
            View body = holder.secondaryView;
            Activity activity = (BaseThemedActivity) holder.activity;
            boolean pro = DexPatternUtils.hasFeature(activity);
            // state holds the pro flag last applied, or null before the first application, so the
            // first call always sets the backgrounds.
            Boolean applied = (Boolean) holder.state;
            // Backgrounds and bar appearance change only when the pro state changes.
            if (applied == null || applied.booleanValue() != pro) {
                holder.state = pro;
                View topBar = holder.tertiaryView;
                if (pro) {
                    topBar.setBackgroundResource(R.color.pro_space_navy);
                    body.setBackgroundResource(R.drawable.pro_space_background);
                    bottomBar.setBackgroundResource(R.color.pro_space_navy);
                    activity.getWindow().setBackgroundDrawableResource(R.drawable.pro_space_window_background);
                } else {
                    // The standard branch restores the drawables stored in the holder for each
                    // view, which undoes the pro backgrounds.
                    topBar.setBackground((Drawable) holder.tertiaryBackground);
                    body.setBackground((Drawable) holder.secondaryBackground);
                    bottomBar.setBackground((Drawable) holder.primaryBackground);
                    activity.getWindow().setBackgroundDrawableResource(R.drawable.background_gradient);
                }
                Window window = activity.getWindow();
                activity.getWindow().getDecorView();
                WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
                // The status bar keeps light icons for a dark background in both themes.
                controller.setAppearanceLightStatusBars(false);
            }
            // Runs on every applyTheme call, even when the backgrounds did not change, so
            // overrides must tolerate repeated calls with the same flag.
            onThemeChanged(pro);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change such as rotation can change the insets, so they are requested
        // again for the listener set in onContentChanged.
        View rootView = findViewById(android.R.id.content);
        ViewCompat.requestApplyInsets(rootView);
    }

    @Override
    public final void onContentChanged() {
        View rootView = findViewById(android.R.id.content);
        // The listener is set on the content root each time the content changes. Insets are then
        // requested so it runs at once. It applies the bars, cutout and IME insets as padding.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> {
            Insets padding = insets.getInsets(143);
            view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            // Returning CONSUMED stops the insets from reaching child views, so children do not
            // receive them to apply again.
            return WindowInsetsCompat.CONSUMED;
        });
        ViewCompat.requestApplyInsets(rootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        int version = Build.VERSION.SDK_INT;
        // There are three paths by API level: 35 and above, 30 to 34, and older releases, which
        // use the deprecated system UI flags.
        if (version >= 35) {
            CompatHelper.disableFitsSystemWindows(window);
        } else if (version >= 30) {
            CompatHelper.setEdgeToEdge(window);
        } else {
            // Lay the content out behind the system bars.
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 1792);
        }
        // While this activity is in front, the hardware volume keys adjust the media stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onResume() {
        super.onResume();
        applyTheme();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (themeHolder != null) {
            themeApplied = true;
            // Subscribing and then invoking at once applies any pro change that happened while the
            // activity was stopped. invoke posts applyTheme to the UI thread rather than calling
            // it directly.
            BillingManager.provider.getInstance(this).listeners.add(themeChangeListener);
            themeChangeListener.invoke();
        }
    }

    @Override
    public void onStop() {
        if (themeApplied) {
            BillingManager.provider.getInstance(this).listeners.remove(themeChangeListener);
            themeApplied = false;
        }
        super.onStop();
    }
}
