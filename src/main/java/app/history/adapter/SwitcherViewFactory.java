/*
 * Supplies the TextSwitcher with plain TextViews, one per call of makeView, each created on the
 * host adapter's context and colored with settings_activity_secondary_text.
 */
package app.history.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.melratia.trojanscanner.R;

/**
 * Creates the text views of a settings row's TextSwitcher.
 */
public final class SwitcherViewFactory implements ViewSwitcher.ViewFactory {

    public final SwitcherViewHolder owner;

    public SwitcherViewFactory(SwitcherViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public View makeView() {
        HistoryAdapter host = this.owner.adapter;
        // host.context is cast to Context, so it must hold one whenever the switcher asks for
        // views.
        TextView label = new TextView((Context) host.context);

        int resolved = ((Context) host.context).getColor(R.color.settings_activity_secondary_text);
        label.setTextColor(resolved);
        return label;
    }

}
