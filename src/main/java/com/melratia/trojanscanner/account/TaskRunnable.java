/*
 * Executes one AccountAction on the manager's executor and turns its outcome into an integer code:
 * 0 on success, the AccountException code, or 1 for any other exception. The code is then posted
 * to the main-thread handler for the callback.
 */
package com.melratia.trojanscanner.account;

import android.util.AtomicFile;

import org.json.JSONObject;

import app.dispatch.DispatchTask;

public final class TaskRunnable implements Runnable {
    public final AccountAction action;
    public final ResultCallback callback;
    public final AccountManager manager;

    public TaskRunnable(AccountManager accountManager, AccountAction accountAction, ResultCallback resultCallback) {
        this.manager = accountManager;
        this.action = accountAction;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        AccountManager accountManager = this.manager;
        AccountAction accountAction = this.action;
        ResultCallback resultCallback = this.callback;
        int i;
        try {
            accountAction.run();
            i = 0;
        } catch (AccountException e) {
            i = e.code;
        } catch (Exception e2) {
            i = 1;
        }
        // Error 4 means the session is no longer valid, so it is dropped from storage.
        if (i == 4) {
            // Unlike clearSession, only the session entry is removed, so the pending attempt and
            // installation id stay.
            synchronized (accountManager) {
                accountManager.session = null;
                accountManager.sessionVersion++;
                accountManager.state.remove("session");
                try {
                    accountManager.store.writeAccount(accountManager.state);
                } catch (Exception e) {
                    ((AtomicFile) accountManager.store.thing).delete();
                    accountManager.state = new JSONObject();
                }
            }
        }
        // The post follows the cleanup, so for code 4 the session is already gone when the
        // callback runs.
        accountManager.handler.post(new DispatchTask(accountManager, resultCallback, i, 2));
    }
}
