package adapter;

/** Receives a click on a row of a settings list: the row position and its item. */
public interface ItemClickListener {
    void onItemClick(int position, Object item);
}
