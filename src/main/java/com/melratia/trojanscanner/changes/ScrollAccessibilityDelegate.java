package com.melratia.trojanscanner.changes;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import g0.l0_2;

import java.util.WeakHashMap;

/**
 * Mode 0 reports the host as a Button. Mode 1 reports a NestedScrollView host as a ScrollView with
 * paging actions. Any other mode detaches hidden hosts from their accessibility parent.
 */
public final class ScrollAccessibilityDelegate extends g0.b_2 {
    public final int mode;

    public ScrollAccessibilityDelegate(int i) {
        this.mode = i;
    }

    @Override // g0.b_2
    public final void d(View host, h0.d_2 info) {
        int i = this.mode;
        View.AccessibilityDelegate accessibilityDelegate = this.a;
        switch (i) {
            case 0:
                AccessibilityNodeInfo infoObj = info.a;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(host, infoObj);
                infoObj.setClassName(Button.class.getName());
                break;
            case 1:
                AccessibilityNodeInfo infoObj2 = info.a;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(host, infoObj2);
                NestedScrollView scrollView = (NestedScrollView) host;
                infoObj2.setClassName(ScrollView.class.getName());
                if (scrollView.isEnabled()) {
                    int scrollRange = scrollView.getScrollRange();
                    // Scroll actions are offered only when content exceeds the viewport.
                    if (scrollRange > 0) {
                        infoObj2.setScrollable(true);
                        // Backward actions only when not at the top, forward only when not at the
                        // end of the range.
                        if (scrollView.getScrollY() > 0) {
                            info.a(h0.b_2.i);
                            info.a(h0.b_2.m);
                        }
                        if (scrollView.getScrollY() < scrollRange) {
                            info.a(h0.b_2.h);
                            info.a(h0.b_2.n);
                        }
                    }
                }
                break;
            default:
                AccessibilityNodeInfo infoObj3 = info.a;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(host, infoObj3);
                int[] drawerAttrs = DrawerLayout.O;
                WeakHashMap weakHashMap = l0_2.a;
                // 4 is IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS and 2 is
                // IMPORTANT_FOR_ACCESSIBILITY_NO.
                if (host.getImportantForAccessibility() == 4 || host.getImportantForAccessibility() == 2) {
                    infoObj3.setParent(null);
                }
                break;
        }
    }

    @Override // g0.b_2
    public boolean g(View host, int action, Bundle args) {
        switch (this.mode) {
            case 1: {
                if (super.g(host, action, args)) {
                    return true;
                }
                NestedScrollView scrollView = (NestedScrollView) host;
                if (!scrollView.isEnabled()) {
                    return false;
                }
                int height = scrollView.getHeight();
                Rect temp = new Rect();
                // When the view is untransformed, page by its visible height, so a partly clipped
                // view scrolls by what is actually shown.
                if (scrollView.getMatrix().isIdentity() && scrollView.getGlobalVisibleRect(temp)) {
                    height = temp.height();
                }
                // One page is the height minus vertical padding, e.g. 1000 − 20 top − 40 bottom =
                // 940.
                int viewportHeight = height - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                // 4096 is ACTION_SCROLL_FORWARD and 8192 is ACTION_SCROLL_BACKWARD.
                if (action == 4096 || action == android.R.id.accessibilityActionScrollDown) {
                    // Clamped to the range, e.g. scrollY 500 + 940 with range 1200 gives 1200.
                    int target = Math.min(scrollView.getScrollY() + viewportHeight, scrollView.getScrollRange());
                    // Returning false when already at the edge tells the accessibility service the
                    // action did nothing.
                    if (target != scrollView.getScrollY()) {
                        scrollView.u(0 - scrollView.getScrollX(), target - scrollView.getScrollY(), true);
                        return true;
                    }
                    return false;
                }
                if (action == 8192 || action == android.R.id.accessibilityActionScrollUp) {
                    // Clamped at 0, so scrolling back from 300 by 940 lands at the top.
                    int target = Math.max(scrollView.getScrollY() - viewportHeight, 0);
                    if (target != scrollView.getScrollY()) {
                        scrollView.u(0 - scrollView.getScrollX(), target - scrollView.getScrollY(), true);
                        return true;
                    }
                }
                return false;
            }
            default:
                return super.g(host, action, args);
        }
    }

    @Override // g0.b_2
    public void c(View host, AccessibilityEvent event) {
        int i = this.mode;
        AccessibilityEvent accessibilityEvent = event;
        switch (i) {
            case 1:
                super.c(host, event);
                NestedScrollView scrollView = (NestedScrollView) host;
                accessibilityEvent.setClassName(ScrollView.class.getName());
                accessibilityEvent.setScrollable(scrollView.getScrollRange() > 0);
                accessibilityEvent.setScrollX(scrollView.getScrollX());
                accessibilityEvent.setScrollY(scrollView.getScrollY());
                accessibilityEvent.setMaxScrollX(scrollView.getScrollX());
                accessibilityEvent.setMaxScrollY(scrollView.getScrollRange());
                break;
            default:
                super.c(host, event);
                break;
        }
    }
}
