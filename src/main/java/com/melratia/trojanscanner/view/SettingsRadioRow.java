/*
 * Row layout that implements Checkable with a plain boolean. It reports itself to accessibility
 * services as a RadioButton, using that boolean for the checked state and the title child's text
 * as its label.
 */
package com.melratia.trojanscanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melratia.trojanscanner.R;

public final class SettingsRadioRow extends LinearLayout implements Checkable {
    public boolean checked;

    public SettingsRadioRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return RadioButton.class.getName();
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only stores the flag: nothing is redrawn and no child view is updated.
        this.checked = checked;
    }

    @Override
    public final void toggle() {
        setChecked(!checked);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);

        info.setCheckable(true);
        info.setChecked(checked);

        // If the title view is absent, the node keeps the text the superclass set.
        TextView titleView = findViewById(R.id.dialogSettingItemTv);
        if (titleView != null) {
            info.setText(titleView.getText());
        }
    }
}
