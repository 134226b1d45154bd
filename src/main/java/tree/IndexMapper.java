/*
 * Maps one int index to another; EMPTY is a shared Sentinel.
 */
package tree;

import common.Sentinel;

public interface IndexMapper {
    Sentinel EMPTY = new Sentinel(6);
    int resolve(int index);
}
