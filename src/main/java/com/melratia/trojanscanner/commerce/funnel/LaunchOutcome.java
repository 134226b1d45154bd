package com.melratia.trojanscanner.commerce.funnel;

/// Outcomes of a Pro purchase launch attempt.
public enum LaunchOutcome {
    /**
     * Only ACCEPTED and FAILED change late-result handling in LaunchResultAction.
     */
    ACCEPTED,
    FAILED,
    INTERRUPTED,
    PREPARATION_FAILED,
    PREPARATION_INTERRUPTED
}
