package app.scan.ui;

/**
 * Three states in declaration order, which ordinal() also follows.
 */
public enum ScanState {
    FIRST_STATE,
    SECOND_STATE,
    THIRD_STATE
}
