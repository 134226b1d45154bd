/*
 * Holds a settings-style row whose value is shown in a TextSwitcher. The constructor loads four
 * slide animations once from the adapter's context and gives the switcher a factory for its child
 * views. It connects the whole row to DispatchClickListener mode 8 for clicks and to a
 * SwitcherGestureListener for touches. callback is left unset here.
 */
package app.history.adapter;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.changes.DispatchClickListener;

import scan.model.ScanGroup;

public final class SwitcherViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final Animation slideInLeft;
    public final Animation slideOutRight;
    public final Animation slideInRight;
    public final Animation slideOutLeft;
    public final TextView label;
    public final ImageView icon;
    public final TextSwitcher switcher;

    public ScanGroup callback;
    public final HistoryAdapter adapter;
    public final ListSettingBinding item;

    public SwitcherViewHolder(final HistoryAdapter adapter, ListSettingBinding item) {
        super((LinearLayout) item.root);
        this.adapter = adapter;
        this.item = item;

        this.icon = (ImageView) item.icon;
        this.label = (TextView) item.label;
        this.switcher = (TextSwitcher) item.switcher;

        // adapter.context must be a non-null Context when the holder is created, because the
        // animations and the gesture listener use it.
        Context ctx = (Context) adapter.context;
        this.slideInLeft = AnimationUtils.loadAnimation(ctx, R.anim.slide_in_left);
        this.slideOutRight = AnimationUtils.loadAnimation(ctx, R.anim.slide_out_right);
        this.slideInRight = AnimationUtils.loadAnimation(ctx, R.anim.slide_in_right);
        this.slideOutLeft = AnimationUtils.loadAnimation(ctx, R.anim.slide_out_left);

        switcher.setFactory(new SwitcherViewFactory(this));

        ((LinearLayout) this.item.root).setOnClickListener(new DispatchClickListener(8, this));

        ((LinearLayout) this.item.root).setOnTouchListener(new SwitcherGestureListener(this, (Context) adapter.context));

    }
}
