package ui.sheet;

import com.melratia.trojanscanner.account.MemberAccountActivity;

/**
 * Repeating poll, with the kind picking the owner. Kind 2 redraws the member account screen while
 * it is resumed, so a background action's end shows without a user tap; onPause removes it.
 */
public final class PollTask implements Runnable {
    public final int kind;
    public final Object owner;

    public PollTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                MemberAccountActivity activity = (MemberAccountActivity) owner;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // A finished action may forward a signed-in file-cloud screen; otherwise the views
                // follow the manager's busy flag.
                if (!activity.tryFinishSignedIn()) {
                    if (activity.working != activity.accountManager.busy) {
                        activity.updateViews();
                    }
                    activity.handler.postDelayed(this, 1000L);
                }
                return;
            }
            default:
                return;
        }
    }
}
