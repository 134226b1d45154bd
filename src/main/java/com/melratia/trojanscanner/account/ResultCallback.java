/*
 * Receives the code TaskRunnable computes: 0 on success, otherwise the failure code.
 */
package com.melratia.trojanscanner.account;

public interface ResultCallback {
    void onResult(int i);
}
