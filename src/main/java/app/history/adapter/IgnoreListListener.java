package app.history.adapter;

/** Marker of the screen that receives the picks of an IgnoreListAdapter. */
public interface IgnoreListListener {
}
