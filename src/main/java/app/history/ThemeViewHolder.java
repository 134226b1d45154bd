/*
 * Plain holder of seven fixed references and one mutable state object, filled by one of three
 * constructors. Each constructor maps its arguments onto the same fields in its own way, whatever
 * the field names suggest. Two constructors store a container or button, six views and a final
 * object. The third stores an activity and three views and captures each view's background
 * drawable at construction time.
 */
package app.history;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import app.core2.ServiceAdapter;
import com.melratia.trojanscanner.activity.BaseThemedActivity;

public final class ThemeViewHolder {
    /**
     * Typed as KeyEvent.Callback because both View and Activity implement it, and the constructors
     * store either kind here.
     */
    public final KeyEvent.Callback activity;
    public final View primaryView;
    public final View secondaryView;
    public final View tertiaryView;
    /**
     * Typed as Object because two of the constructors store text views or plain views here, not
     * drawables.
     */
    public final Object primaryBackground;
    public final Object secondaryBackground;
    public final Object tertiaryBackground;
    /**
     * The only non-final field; the third constructor leaves it null.
     */
    public Object state;

    public ThemeViewHolder(LinearLayout linearLayout, AppCompatImageButton appCompatImageButton, AppCompatImageButton appCompatImageButton2, AppCompatImageButton appCompatImageButton3, TextView textView, TextView textView2, TextView textView3, TextView textView4, ServiceAdapter serviceAdapter) {
        // The first button goes into activity and the first text view into tertiaryView, while the
        // last three text views land in the background fields.
        this.activity = appCompatImageButton;
        this.primaryView = appCompatImageButton2;
        this.secondaryView = appCompatImageButton3;
        this.tertiaryView = textView;
        this.primaryBackground = textView2;
        this.secondaryBackground = textView3;
        this.tertiaryBackground = textView4;
        this.state = serviceAdapter;
    }

    public ThemeViewHolder(ViewGroup viewGroup, View view, View view2, View view3, View view4, View view5, View view6, Object obj) {
        this.activity = viewGroup;
        this.primaryView = view;
        this.secondaryView = view2;
        this.tertiaryView = view3;
        this.primaryBackground = view4;
        this.secondaryBackground = view5;
        this.tertiaryBackground = view6;
        this.state = obj;
    }

    public ThemeViewHolder(BaseThemedActivity baseThemedActivity, View view, View view2, View view3) {
        this.activity = baseThemedActivity;
        this.primaryView = view;
        this.secondaryView = view2;
        this.tertiaryView = view3;
        // Backgrounds are read once here, so later changes to the views' backgrounds are not
        // reflected; a null view throws NullPointerException.
        this.primaryBackground = view.getBackground();
        this.secondaryBackground = view2.getBackground();
        this.tertiaryBackground = view3.getBackground();
    }
}
