/*
 * Tunes the accessibility node info of a view according to a mode chosen at construction: mode 0
 * reports the host as a Button, mode 1 keeps the default info, and any other mode detaches the
 * node from its parent when the host is excluded from accessibility. Actions and events use the
 * base behaviour in every mode.
 */
package com.melratia.trojanscanner.changes;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class ScrollAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final int mode;

    public ScrollAccessibilityDelegate(int i) {
        this.mode = i;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        int i = this.mode;
        switch (i) {
            case 0:
                // The unwrapped node is the same object that super fills in, so the class name set
                // afterwards is the one services read.
                AccessibilityNodeInfo infoObj = info.unwrap();
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Announced by screen readers as a button regardless of the host's real view
                // class.
                infoObj.setClassName(Button.class.getName());
                break;
            case 1:
                // The scroll-paging role was a copy of NestedScrollView's own delegate, which the
                // real NestedScrollView installs itself.
                super.onInitializeAccessibilityNodeInfo(host, info);
                break;
            default:
                AccessibilityNodeInfo infoObj3 = info.unwrap();
                super.onInitializeAccessibilityNodeInfo(host, info);
                // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO and 4 is
                // IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS; other values keep the parent
                // link.
                if (host.getImportantForAccessibility() == 4 || host.getImportantForAccessibility() == 2) {
                    infoObj3.setParent(null);
                }
                break;
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        switch (this.mode) {
            // Every mode uses the default action handling.
            default:
                return super.performAccessibilityAction(host, action, args);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        int i = this.mode;
        AccessibilityEvent accessibilityEvent = event;
        switch (i) {
            default:
                super.onInitializeAccessibilityEvent(host, event);
                break;
        }
    }
}
