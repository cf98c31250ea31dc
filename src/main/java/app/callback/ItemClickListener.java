/*
 * Callback for a tap or long press on a list row, given the row's view and position.
 */
package app.callback;

import android.view.View;

public interface ItemClickListener {
	public void onItemClick(View v, int pos);

	public void onItemLongClick(View v, int pos);
}
