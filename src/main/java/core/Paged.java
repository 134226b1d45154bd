/*
 * Bounded contract, so versioned with a limit, adding a page size.
 */
package core;

public interface Paged extends Bounded {
    int getPageSize();
}
