/*
 * Holds references to the views and the presenter of a detail panel, built through one of two
 * constructors that accept different concrete widget types for the same fields. The fields use
 * shared supertypes such as View, Button, TextView and Object, so that both layout shapes fit.
 * Nothing is looked up or checked here, so callers must pass views they have already found.
 */
package app.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import app.core2.ServiceAdapter;
import app.dispatch2.TaggedDispatcher;

public final class DetailPanelBinding {

    /**
     * Typed as Button so it can hold either the AppCompatButton from the first constructor or the
     * SwitchCompat from the second.
     */
    public final Button action;
    public final TextView availableCopies;
    public final TextView body;
    public final AppCompatButton cancelButton;
    /**
     * Receives a plain TextView from the first constructor and a SwitchCompat from the second;
     * label follows the same pattern.
     */
    public final TextView caption;
    public final TextView copyAvailability;
    /**
     * Declared as View because it receives an AppCompatButton or a LinearLayout depending on the
     * constructor; footer is declared the same way for the same reason.
     */
    public final View divider;
    public final View footer;
    public final TextView hint;
    public final TextView label;
    public final TextView message;
    /**
     * Declared as Object because it receives a ServiceAdapter or a TaggedDispatcher, so code
     * reading it must know which constructor was used before casting.
     */
    public final Object presenter;
    public final AppCompatButton primaryButton;
    public final ProgressBar progress;
    public final LinearLayout root;
    public final ScrollView scrollContent;
    public final AppCompatButton secondaryButton;
    public final TextView status;
    public final TextView subtitle;
    public final TextView title;
    public final TextView titleState;
    public final LinearLayout toolbar;

    /**
     * In this variant divider, footer and action are AppCompatButtons, label and caption are plain
     * TextViews, and presenter is a ServiceAdapter.
     */
    public DetailPanelBinding(LinearLayout root, TextView title, ScrollView scrollContent, TextView subtitle, AppCompatButton primaryButton, AppCompatButton secondaryButton, TextView body, AppCompatButton cancelButton, LinearLayout toolbar, TextView status, TextView copyAvailability, AppCompatButton divider, TextView titleState, TextView availableCopies, TextView hint, TextView message, TextView label, ProgressBar progress, AppCompatButton footer, TextView caption, ServiceAdapter presenter, AppCompatButton action) {
        this.root = root;
        this.title = title;
        this.scrollContent = scrollContent;
        this.subtitle = subtitle;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.body = body;
        this.cancelButton = cancelButton;
        this.toolbar = toolbar;
        this.status = status;
        this.copyAvailability = copyAvailability;
        this.divider = divider;
        this.titleState = titleState;
        this.availableCopies = availableCopies;
        this.hint = hint;
        this.message = message;
        this.label = label;
        this.progress = progress;
        this.footer = footer;
        this.caption = caption;
        this.presenter = presenter;
        this.action = action;
    }

    /**
     * In this variant label, caption and action are SwitchCompat toggles, divider and footer are
     * LinearLayouts, and presenter is a TaggedDispatcher. The parameter order differs from the
     * other constructor, so match arguments by name, not by position.
     */
    public DetailPanelBinding(LinearLayout root, TextView title, SwitchCompat label, TextView subtitle, SwitchCompat caption, TextView body, TextView status, AppCompatButton primaryButton, TextView copyAvailability, TextView titleState, AppCompatButton secondaryButton, LinearLayout toolbar, LinearLayout divider, ProgressBar progress, TextView availableCopies, LinearLayout footer, SwitchCompat action, TextView hint, TextView message, ScrollView scrollContent, AppCompatButton cancelButton, TaggedDispatcher presenter) {
        this.root = root;
        this.title = title;
        this.label = label;
        this.subtitle = subtitle;
        this.caption = caption;
        this.body = body;
        this.status = status;
        this.primaryButton = primaryButton;
        this.copyAvailability = copyAvailability;
        this.titleState = titleState;
        this.secondaryButton = secondaryButton;
        this.toolbar = toolbar;
        this.divider = divider;
        this.progress = progress;
        this.availableCopies = availableCopies;
        this.footer = footer;
        this.action = action;
        this.hint = hint;
        this.message = message;
        this.scrollContent = scrollContent;
        this.cancelButton = cancelButton;
        this.presenter = presenter;
    }
}
