/*
 * Exposes a view to accessibility services as a Button with one expand or collapse action, chosen
 * by the fixed checked flag. Those actions cause a click only when the click would change the
 * state.
 */
package autoscan;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class ButtonAccessDelegate extends AccessibilityDelegateCompat {
    public final boolean checked;

    public ButtonAccessDelegate(boolean checked) {
        this.checked = checked;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat nodeInfo) {
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.unwrap();
        super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
        accessibilityNodeInfo.setClassName(Button.class.getName());
        // A checked view offers only collapse and an unchecked one only expand, so the offered
        // action always leads away from the current state.
        nodeInfo.addAction(this.checked ? AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_COLLAPSE : AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_EXPAND);
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle bundle) {
        boolean checked = this.checked;
        // 262144 is the expand action, 524288 the collapse action
        if (action != 262144) {
            if (action != 524288) {
                return super.performAccessibilityAction(view, action, bundle);
            }
            // Collapse clicks only a checked view and expand only an unchecked one; a request for
            // the state already held reports success without clicking, so it never toggles back.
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
