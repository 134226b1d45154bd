/*
 * A marker interface with no members; it gives implementing types no contract.
 */
package app.history.adapter;

public interface ItemMarker {
}
