package app.scan8;

import android.util.Pair;

import app.presenter.ScanPresenter;

import java.util.ArrayList;

/**
 * Runs when a block task ends: for {@code kind} 0 the block is dropped and the
 * next one is scheduled, otherwise the apps left in the block are kept for a resume.
 */
public final class ScanBlockTask implements Runnable
{
    public final int kind; // 0: block finished, otherwise: block interrupted
    public final ScanPresenter presenter;
    public final int blockIndex;

    public ScanBlockTask(ScanPresenter presenter, int blockIndex, int kind)
    {
        this.kind = kind;
        this.presenter = presenter;
        this.blockIndex = blockIndex;
    }

    @Override
    public final void run()
    {
        switch (kind) {
            case 0: {
                // Clear the task and its token first, so a later scanAppBlock sees no live block.
                ScanSession session = (ScanSession) presenter.session;
                session.currentTask = null;
                session.scanToken = null;
                // The session reached through feedback.delegate owns the block lists and flags.
                ScanSession owner = (ScanSession) session.feedback.delegate;
                ArrayList pendingBlocks = owner.pendingBlocks;
                if (!pendingBlocks.isEmpty()) {
                    // The emptiness check covers a list already cleared by resetState or
                    // finishPendingBlocks.
                    pendingBlocks.remove(0);
                    // A stop came during this block. Report partial results, unless resume asked
                    // for a restart while the task was ending.
                    if (owner.paused) {
                        if (!owner.restartPending) {
                            owner.notifyCanceled();
                            return;
                        }
                        owner.restartPending = false;
                        owner.paused = false;
                    }
                    ArrayList listeners = owner.listeners;
                    for (int i = 0, size = listeners.size(); i < size; i++) {
                        ((ScanListener) listeners.get(i)).onAppFinished(blockIndex);
                    }
                    // Does nothing if the session is finished, paused or not running.
                    owner.scheduleScanBlock();
                }
                return;
            }
            default: {
                ScanSession session = (ScanSession) presenter.session;
                session.currentTask = null;
                session.scanToken = null;
                ScanSession owner = (ScanSession) session.feedback.delegate;
                // Keep the apps that were not scanned yet as the current block.
                if (!owner.pendingBlocks.isEmpty()) {
                    // AppResultTask kind 1 removes started apps from pendingApps, so on resume
                    // this block holds only the apps still unscanned.
                    owner.pendingBlocks.set(0, new Pair<>(blockIndex, new ArrayList<>(owner.pendingApps)));
                }
                // resume was called while the task was still stopping, so go on with this block
                // now.
                if (owner.restartPending) {
                    owner.restartPending = false;
                    owner.paused = false;
                    owner.scheduleScanBlock();
                } else {
                    owner.notifyCanceled();
                }
                return;
            }

        }
    }
}
