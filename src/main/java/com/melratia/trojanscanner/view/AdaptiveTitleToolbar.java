/*
 * Toolbar that reformats its title text view after each setTitle call, so a long title wraps onto
 * up to two lines and shrinks to fit instead of being ellipsized. The title view is found by
 * scanning the children for a TextView that has no id and shows the same text, and only the first
 * match is changed.
 */
package com.melratia.trojanscanner.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melratia.trojanscanner.R;

import androidx.core.widget.AutoSizeableTextView;

public final class AdaptiveTitleToolbar extends Toolbar {
    public AdaptiveTitleToolbar(Context context) {
        this(context, null);
    }

    public AdaptiveTitleToolbar(Context context, AttributeSet attrs) {
        // Uses the toolbarStyle theme attribute as the default style.
        this(context, attrs, R.attr.toolbarStyle);
    }

    public AdaptiveTitleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        // The toolbar's own title view has no id; let it span two auto-sized lines.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                // Requiring both a missing id and equal text tells the title apart from other
                // TextViews; TextUtils.equals also counts two nulls as equal.
                if (child.getId() == View.NO_ID && TextUtils.equals(textView.getText(), title)) {
                    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                    // Layout params are reassigned only when they differ, since setLayoutParams
                    // requests a new layout.
                    if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT || layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        textView.setLayoutParams(layoutParams);
                    }

                    textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    textView.setSingleLine(false);
                    textView.setMaxLines(2);
                    textView.setEllipsize(null);
                    // API 27 and later use the framework auto-size call. Older versions fall back
                    // to the AutoSizeableTextView interface if the view implements it, and get no
                    // auto-sizing otherwise. Both paths size between 14 and 20 sp in 1 sp steps.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        textView.setAutoSizeTextTypeUniformWithConfiguration(14, 20, 1, TypedValue.COMPLEX_UNIT_SP);
                    } else if (textView instanceof AutoSizeableTextView) {
                        ((AutoSizeableTextView) textView).setAutoSizeTextTypeUniformWithConfiguration(
                                14,
                                20,
                                1,
                                TypedValue.COMPLEX_UNIT_SP
                        );
                    }
                    return;
                }
            }
        }
    }
}
