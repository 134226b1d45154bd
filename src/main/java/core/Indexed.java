/*
 * Tagged contract adding index, row, column, offset and length accessors.
 */
package core;

public interface Indexed extends Tagged {
    int getIndex();
    int getRow();
    int getColumn();
    int getOffset();
    int getLength();
}
