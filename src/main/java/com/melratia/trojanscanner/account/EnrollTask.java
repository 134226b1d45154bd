/*
 * Completes sign-in from a callback link. It validates the link against the pending PKCE attempt,
 * then exchanges the code together with the verifier, installation id and device name. The session
 * built from the reply is stored through the manager.
 */
package com.melratia.trojanscanner.account;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public final class EnrollTask implements AccountAction {
    public final String authCode;
    public final AccountManager manager;

    public EnrollTask(AccountManager accountManager, String str) {
        this.manager = accountManager;
        this.authCode = str;
    }

    @Override
    public final void run() throws AccountException, JSONException {
        String str = this.authCode;
        AccountManager accountManager = this.manager;
        PkceState pkceState = accountManager.loadPending();
        String str2;
        try {
            // A missing or expired pending attempt and any failure parsing the link all become
            // code 2.
            if (pkceState == null) {
                throw new Exception();
            }
            str2 = pkceState.parseCallbackCode(str, PkceState.currentTimeSeconds());
        } catch (Exception e) {
            throw new AccountException(2);
        }
        String str3 = (Build.MANUFACTURER + " " + Build.MODEL).trim();
        // The device name is cut to 60 characters. The getString below throws JSONException when
        // no installation id is stored, which TaskRunnable reports as code 1.
        if (str3.length() > 60) {
            str3 = str3.substring(0, 60);
        }
        accountManager.storeSession(new Session(accountManager.request("enroll", new JSONObject()
                .put("code", str2)
                .put("code_verifier", pkceState.codeVerifier)
                .put("client_id", "YOUR_CLIENT_ID")
                .put("redirect_uri", "com.example.trojanscanner://auth/callback")
                .put("installation_id", accountManager.state.getString("installation"))
                .put("name", str3)), true));
    }
}
