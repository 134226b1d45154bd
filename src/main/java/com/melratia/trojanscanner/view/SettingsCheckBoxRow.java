/*
 * Row layout that presents itself to accessibility services as a single CheckBox. It takes its
 * checked state and spoken text from the child views that have the checkbox and title ids.
 */
package com.melratia.trojanscanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratia.trojanscanner.R;

public final class SettingsCheckBoxRow extends LinearLayout {
    public SettingsCheckBoxRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return CheckBox.class.getName();
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);

        // The children are looked up each time the node is built, so the reported state is
        // current. A missing checkbox is reported as unchecked, and a missing title leaves the
        // text as the superclass set it.
        CheckBox checkBox = findViewById(R.id.checkBoxSettingCb);
        TextView titleView = findViewById(R.id.checkBoxSettingNameTv);

        info.setCheckable(true);
        info.setChecked(checkBox != null && checkBox.isChecked());

        if (titleView != null) {
            info.setText(titleView.getText());
        }
    }
}
