package com.melratia.trojanscanner.scan.persistence;

/**
 * The outcome of one scan-run operation: code 1 is success, any other code a failure. value is
 * the run, when the operation yields one; unchanged marks a replay that wrote nothing.
 */
public final class OperationResult {
    public final int code;
    public final ScanRun value;
    public final boolean unchanged;

    public OperationResult(int code, ScanRun value, boolean unchanged) {
        this.code = code;
        this.value = value;
        this.unchanged = unchanged;
    }

    public boolean isSuccess() {
        return code == 1;
    }
}
