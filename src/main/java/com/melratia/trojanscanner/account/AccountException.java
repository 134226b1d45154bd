/*
 * Carries an integer failure code that TaskRunnable hands to the result callback.
 */
package com.melratia.trojanscanner.account;

public final class AccountException extends Exception {
    public final int code;

    public AccountException(int i) {
        this.code = i;
    }
}
