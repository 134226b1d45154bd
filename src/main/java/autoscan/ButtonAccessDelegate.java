package autoscan;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

/**
 * Accessibility delegate that reports its view as a Button and toggles it by clicking. The checked
 * state is fixed when the delegate is built.
 */
public final class ButtonAccessDelegate extends g0.b_2 {
    public final boolean checked;

    public ButtonAccessDelegate(boolean checked) {
        this.checked = checked;
    }

    /**
     * Sets the class name to Button whatever the view's real class is, then adds one of two
     * actions chosen by checked.
     */
    @Override // g0.b_2
    public final void d(View view, h0.d_2 nodeInfo) {
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.a;
        a.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        accessibilityNodeInfo.setClassName(Button.class.getName());
        nodeInfo.a(this.checked ? h0.b_2.k : h0.b_2.j);
    }

    @Override // g0.b_2
    public final boolean g(View view, int action, Bundle bundle) {
        // If the action would leave the state unchanged, it is reported as handled without a
        // click. Otherwise the click result is returned.
        boolean checked = this.checked;
        // 262144 is the expand action, 524288 the collapse action
        if (action != 262144) {
            if (action != 524288) {
                return super.g(view, action, bundle);
            }
            if (!checked || view.performClick()) {
                return true;
            }
            return false;
        }
        if (checked || view.performClick()) {
            return true;
        }
        return false;
    }
}
