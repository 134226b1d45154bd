/*
 * Supplies a boolean on demand; LinkScanner polls one inside isReady.
 */
package app.domaincheck;

public interface BooleanProvider {
    boolean get();
}
