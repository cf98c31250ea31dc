package app.callback;

/**
 * Receives a tapped menu row: its position, its view holder and its item.
 */
public interface ObjectCallback {
	public void onMenuItemClick(int position, Object holder, Object item);
}
