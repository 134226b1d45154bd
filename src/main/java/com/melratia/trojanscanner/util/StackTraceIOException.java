/*
 * IOException carrying a retryable flag and the stack trace of another exception. That exception
 * is not set as the cause, so only its trace survives.
 */
package com.melratia.trojanscanner.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public final class StackTraceIOException extends IOException {
    public final boolean retryable;

    public StackTraceIOException(@NonNull Exception e, @Nullable String message, boolean retryable) {
        super(message);
        this.retryable = retryable;
        setStackTrace(e.getStackTrace());
    }
}
