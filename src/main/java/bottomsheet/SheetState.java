/*
 * Five sheet states: expanded, collapsed, anchored, hidden, or being dragged.
 */
package bottomsheet;

public enum SheetState {

	EXPANDED,
	COLLAPSED,
	ANCHORED,
	HIDDEN,
	DRAGGING,

}
