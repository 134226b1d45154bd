/*
 * Runs one of two session operations on the executor. Mode 0 refreshes a stored session and saves
 * it. Any other mode asks the service to disconnect the refresh token, then clears local state
 * while keeping the installation id.
 */
package com.melratia.trojanscanner.account;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionAction implements AccountAction {
    public final int mode;
    public final AccountManager manager;

    public SessionAction(AccountManager accountManager, int i) {
        this.mode = i;
        this.manager = accountManager;
    }

    @Override
    public final void run() throws AccountException, JSONException {
        switch (this.mode) {
            case 0: {
                AccountManager accountManager = this.manager;
                Session session = accountManager.session;
                // With no session, the refresh does nothing and reports success.
                if (session != null) {
                    if (session.isExpired()) {
                        throw new AccountException(4);
                    }
                    Session session2 = new Session(accountManager.request("refresh", new JSONObject().put("refresh_token", session.refreshToken)), true);
                    // An identity mismatch fails as code 1, so TaskRunnable keeps the existing
                    // session.
                    if (!session.accountId.equals(session2.accountId) || !session.installationId.equals(session2.installationId)) {
                        throw new AccountException(1);
                    }
                    accountManager.storeSession(session2);
                }
                return;
            }
            default: {
                AccountManager accountManager = this.manager;
                Session session = accountManager.session;
                if (session != null) {
                    // A failed disconnect request throws before clearSession and leaves the local
                    // session; replies of 204 or 401 count as success inside request.
                    accountManager.request("disconnect", new JSONObject().put("refresh_token", session.refreshToken));
                }
                accountManager.clearSession();
                return;
            }
        }
    }
}
