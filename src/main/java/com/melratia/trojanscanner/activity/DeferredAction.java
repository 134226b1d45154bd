/*
 * A Kotlin Function0 callback that BaseThemedActivity registers for billing updates. Kind 0 posts
 * applyTheme to the UI thread through DispatchRunnable. Any other kind requires the activity to be
 * a MainScanActivity: it applies the pro theme directly, then posts a MainScanRunnable to the
 * binding root once the view binding exists. invoke returns Unit.INSTANCE as Function0 requires.
 */
package com.melratia.trojanscanner.activity;

import binding.MainScanBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0 {
    public final int kind;
    public final BaseThemedActivity activity;

    public DeferredAction(BaseThemedActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // runOnUiThread runs the task at once when already on the UI thread and queues it
                // otherwise, so this works from whichever thread calls invoke.
                activity.runOnUiThread(new DispatchRunnable(1, activity));
                return Unit.INSTANCE;
            default:
                MainScanActivity mainScanActivity = (MainScanActivity) activity;
                int defaultCode = MainScanActivity.defaultCode;
                mainScanActivity.applyProTheme();
                MainScanBinding binding = mainScanActivity.viewBinding;
                // Before the binding is created, the theme is still applied but nothing is posted.
                if (binding != null) {
                    binding.root.post(new MainScanRunnable(mainScanActivity, 8));
                }
                return Unit.INSTANCE;
        }
    }
}
