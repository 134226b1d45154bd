/*
 * Inflates the secondary-destinations layout and gathers its nineteen required child views into
 * one holder of final fields. inflate runs the lookups in a fixed order, each guarded by a null
 * check, and builds the holder only when every one succeeds. Otherwise it passes the resource name
 * of the first missing ID to Diagnostics.reportNull and then returns null. The toolbar is stored
 * wrapped in a TaggedDispatcher rather than as a view, while every other field keeps its concrete
 * widget type.
 */
package app.ui2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.view.AdaptiveTitleToolbar;

import diagnostics.Diagnostics;
import app.dispatch2.TaggedDispatcher;
import app.util.CommonHelpers;

public final class SecondaryDestinationsBinding {

    public final ScrollView destinationsBody;
    public final TextView destinationsDescription;
    /**
     * first through fourth are row containers, and each has its own Title, Description and Icon
     * fields filled from matching IDs during inflate.
     */
    public final LinearLayout first;
    public final TextView firstDescription;
    public final AppCompatImageView firstIcon;
    public final TextView firstTitle;
    public final LinearLayout fourth;
    public final TextView fourthDescription;
    public final AppCompatImageView fourthIcon;
    public final TextView fourthTitle;
    /**
     * The top element of the inflated layout. inflate casts it to LinearLayout, so if the layout's
     * root changes to another type, that cast throws ClassCastException.
     */
    public final LinearLayout rootView;
    public final LinearLayout second;
    public final TextView secondDescription;
    public final AppCompatImageView secondIcon;
    public final TextView secondTitle;
    public final LinearLayout third;
    public final TextView thirdDescription;
    public final AppCompatImageView thirdIconView;
    public final TextView thirdTitle;
    /**
     * Not a view itself: a TaggedDispatcher wrapping the AdaptiveTitleToolbar found under
     * R.id.toolbar.
     */
    public final TaggedDispatcher toolbar;

    /**
     * Stores each reference exactly as given, without checks; only inflate guarantees that every
     * argument is non-null.
     */
    public SecondaryDestinationsBinding(LinearLayout rootView, ScrollView destinationsBody, TextView destinationsDescription, LinearLayout first, TextView firstDescription, AppCompatImageView firstIcon, TextView firstTitle, LinearLayout fourth, TextView fourthDescription, AppCompatImageView fourthIcon, TextView fourthTitle, LinearLayout second, TextView secondDescription, AppCompatImageView secondIcon, TextView secondTitle, LinearLayout third, TextView thirdDescription, AppCompatImageView thirdIconView, TextView thirdTitle, TaggedDispatcher toolbar) {
        this.rootView = rootView;
        this.destinationsBody = destinationsBody;
        this.destinationsDescription = destinationsDescription;
        this.first = first;
        this.firstDescription = firstDescription;
        this.firstIcon = firstIcon;
        this.firstTitle = firstTitle;
        this.fourth = fourth;
        this.fourthDescription = fourthDescription;
        this.fourthIcon = fourthIcon;
        this.fourthTitle = fourthTitle;
        this.second = second;
        this.secondDescription = secondDescription;
        this.secondIcon = secondIcon;
        this.secondTitle = secondTitle;
        this.third = third;
        this.thirdDescription = thirdDescription;
        this.thirdIconView = thirdIconView;
        this.thirdTitle = thirdTitle;
        this.toolbar = toolbar;
    }

    /**
     * Returns a fully populated binding, or null after reporting the first required view it could
     * not find. The result is detached from any parent, so the caller must attach rootView itself.
     */
    public static SecondaryDestinationsBinding inflate(LayoutInflater layoutInflater) {
        // A null parent with attachToRoot false leaves the view unattached, and the root's XML
        // layout parameters are not resolved against any container.
        View rootView = layoutInflater.inflate(R.layout.activity_secondary_destinations, null, false);
        // i always holds the ID of the lookup about to run. When a lookup fails, control leaves
        // the nested ifs with i still naming that view, and the report below uses it. For example,
        // if firstDestinationIcon is missing, i equals R.id.firstDestinationIcon.
        int i = R.id.destinationsBody;
        // Each result is cast before its null check, so a view that exists under this ID but has
        // the wrong type throws ClassCastException instead of being reported as missing.
        ScrollView destinationsBody = (ScrollView) CommonHelpers.findViewInChildren(rootView, R.id.destinationsBody);
        // Every later lookup sits inside this branch, so after the first failure no further IDs
        // are examined and only that one is reported.
        if (destinationsBody != null) {
            i = R.id.destinationsDescription;
            TextView destinationsDescription = (TextView) CommonHelpers.findViewInChildren(rootView, R.id.destinationsDescription);
            if (destinationsDescription != null) {
                i = R.id.firstDestination;
                LinearLayout first = (LinearLayout) CommonHelpers.findViewInChildren(rootView, R.id.firstDestination);
                if (first != null) {
                    i = R.id.firstDestinationDescription;
                    TextView firstDescription = (TextView) CommonHelpers.findViewInChildren(rootView, R.id.firstDestinationDescription);
                    if (firstDescription != null) {
                        i = R.id.firstDestinationIcon;
                        AppCompatImageView firstIcon = (AppCompatImageView) CommonHelpers.findViewInChildren(rootView, R.id.firstDestinationIcon);
                        if (firstIcon != null) {
                            i = R.id.firstDestinationTitle;
                            TextView firstTitle = (TextView) CommonHelpers.findViewInChildren(rootView, R.id.firstDestinationTitle);
                            if (firstTitle != null) {
                                i = R.id.fourthDestination;
                                // Lookups run in this order: fourth comes before second and third.
                                // If both secondDestination and fourthDestination were missing,
                                // fourthDestination would be the one reported.
                                LinearLayout fourth = (LinearLayout) CommonHelpers.findViewInChildren(rootView, R.id.fourthDestination);
                                if (fourth != null) {
                                    i = R.id.fourthDestinationDescription;
                                    TextView fourthDescription = (TextView) CommonHelpers.findViewInChildren(rootView, R.id.fourthDestinationDescription);
                                    if (fourthDescription != null) {
                                        i = R.id.fourthDestinationIcon;
                                        AppCompatImageView fourthIcon = (AppCompatImageView) CommonHelpers.findViewInChildren(rootView, R.id.fourthDestinationIcon);
                                        if (fourthIcon != null) {
                                            i = R.id.fourthDestinationTitle;
                                            TextView fourthTitle = (TextView) CommonHelpers.findViewInChildren(rootView, R.id.fourthDestinationTitle);
                                            if (fourthTitle != null) {
                                                i = R.id.secondDestination;
                                                LinearLayout second = (LinearLayout) CommonHelpers.findViewInChildren(rootView, R.id.secondDestination);
                                                if (second != null) {
                                                    i = R.id.secondDestinationDescription;
                                                    TextView secondDescription = (TextView) CommonHelpers.findViewInChildren(rootView, R.id.secondDestinationDescription);
                                                    if (secondDescription != null) {
                                                        i = R.id.secondDestinationIcon;
                                                        AppCompatImageView secondIcon = (AppCompatImageView) CommonHelpers.findViewInChildren(rootView, R.id.secondDestinationIcon);
                                                        if (secondIcon != null) {
                                                            i = R.id.secondDestinationTitle;
                                                            TextView secondTitle = (TextView) CommonHelpers.findViewInChildren(rootView, R.id.secondDestinationTitle);
                                                            if (secondTitle != null) {
                                                                i = R.id.thirdDestination;
                                                                LinearLayout third = (LinearLayout) CommonHelpers.findViewInChildren(rootView, R.id.thirdDestination);
                                                                if (third != null) {
                                                                    i = R.id.thirdDestinationDescription;
                                                                    TextView thirdDescription = (TextView) CommonHelpers.findViewInChildren(rootView, R.id.thirdDestinationDescription);
                                                                    if (thirdDescription != null) {
                                                                        i = R.id.thirdDestinationIcon;
                                                                        AppCompatImageView thirdIconView = (AppCompatImageView) CommonHelpers.findViewInChildren(rootView, R.id.thirdDestinationIcon);
                                                                        if (thirdIconView != null) {
                                                                            i = R.id.thirdDestinationTitle;
                                                                            TextView thirdTitle = (TextView) CommonHelpers.findViewInChildren(rootView, R.id.thirdDestinationTitle);
                                                                            if (thirdTitle != null) {
                                                                                i = R.id.toolbar;
                                                                                // Fetched as a plain View and null-checked before
                                                                                // the cast to AdaptiveTitleToolbar, which runs only
                                                                                // once the view is known to exist.
                                                                                View toolbarView = CommonHelpers.findViewInChildren(rootView, R.id.toolbar);
                                                                                if (toolbarView != null) {
                                                                                    AdaptiveTitleToolbar toolbar = (AdaptiveTitleToolbar) toolbarView;
                                                                                    // Wrapped with the constant 24 as the first
                                                                                    // argument; this wrapper, not the raw toolbar, is
                                                                                    // what the toolbar field stores.
                                                                                    TaggedDispatcher toolbarBinding = new TaggedDispatcher(24, toolbar);
                                                                                    // Reached only when all nineteen lookups have
                                                                                    // succeeded, so every field of the returned binding
                                                                                    // is non-null.
                                                                                    return new SecondaryDestinationsBinding((LinearLayout) rootView, destinationsBody, destinationsDescription, first, firstDescription, firstIcon, firstTitle, fourth, fourthDescription, fourthIcon, fourthTitle, second, secondDescription, secondIcon, secondTitle, third, thirdDescription, thirdIconView, thirdTitle, toolbarBinding);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry form, so the message ends in
        // something like id/firstDestinationIcon rather than a raw integer.
        Diagnostics.reportNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        // Reached only on the failure path, so callers must handle a null result whenever
        // reportNull returns normally.
        return null;
    }
}
