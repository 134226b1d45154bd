/*
 * A unit of account work that TaskRunnable runs on the manager's executor.
 */
package com.melratia.trojanscanner.account;

import org.json.JSONException;

interface AccountAction {
    void run() throws AccountException, JSONException;
}
