/*
 * Holds one ScanResultHolder reference, fixed at construction.
 */
package app.history.adapter;

public final class HolderRef {
    public final ScanResultHolder holder;

    public HolderRef(ScanResultHolder holder) {
        this.holder = holder;
    }
}
