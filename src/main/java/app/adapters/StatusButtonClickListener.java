/*
 * Selects the step at position when its button is clicked. It clears every checked flag, sets this
 * one, then redraws all rows so only this step shows as selected.
 */
package app.adapters;

import android.view.View;

public class StatusButtonClickListener implements View.OnClickListener {

    public final StatusStepAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        adapter.resetChecked();
        adapter.checked[position] = true;
        adapter.notifyDataSetChanged();
    }

    public StatusButtonClickListener(StatusStepAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

}
