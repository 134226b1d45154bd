package app.history.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratia.trojanscanner.view.points.SquaresView;

/**
 * The views of one item_quarantine row, looked up once by the adapter, in the layout's id order:
 * added, app name, app type, details, icon, installed, main layout, squares, threat level, threat
 * rule.
 */
public final class QuarantineRowBinding {
    public final LinearLayout root;
    public final TextView countView;
    public final TextView sizeView;
    public final TextView dateView;
    public final LinearLayout detailsLayout;
    public final ImageView iconView;
    public final TextView countLabelView;
    public final LinearLayout headerLayout;
    public final SquaresView squaresView;
    public final TextView statusView;
    public final TextView titleView;

    public QuarantineRowBinding(LinearLayout root, TextView addedView, TextView appNameView, TextView appTypeView,
                                LinearLayout detailsLayout, ImageView iconView, TextView installedView,
                                LinearLayout mainLayout, SquaresView squaresView, TextView threatLevelView,
                                TextView threatRuleView) {
        this.root = root;
        this.countView = addedView;
        this.sizeView = appNameView;
        this.dateView = appTypeView;
        this.detailsLayout = detailsLayout;
        this.iconView = iconView;
        this.countLabelView = installedView;
        this.headerLayout = mainLayout;
        this.squaresView = squaresView;
        this.statusView = threatLevelView;
        this.titleView = threatRuleView;
    }
}
