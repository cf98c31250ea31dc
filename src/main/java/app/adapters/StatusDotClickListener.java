/*
 * Selects the step at position when its row is clicked, just like the button listener. It clears
 * every flag, sets this one, then redraws all rows.
 */
package app.adapters;

import android.view.View;

public class StatusDotClickListener implements View.OnClickListener {
    public final StatusStepAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        adapter.resetChecked();
        adapter.checked[position] = true;
        adapter.notifyDataSetChanged();
    }

    public StatusDotClickListener(StatusStepAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
