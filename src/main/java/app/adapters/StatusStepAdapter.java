/*
 * Draws a vertical status track with one button per step code. onCreateViewHolder picks a top,
 * bottom or middle row layout from the step's code. getItemViewType returns the position, so each
 * position gets the layout that matches its own code. The checked array holds one selection flag
 * per step, and the click listeners clear and set it before redrawing.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.torvidex.apgb.R;

import java.util.ArrayList;
import java.util.List;

public class StatusStepAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this list, and resetChecked sizes checked from it.
     */
    public List<Integer> steps = new ArrayList<>();
    public boolean[] checked = null;
    public LayoutInflater inflater;

    public class StatusStepViewHolder extends RecyclerView.ViewHolder {
        public Button button;

        public StatusStepViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.btn1);
        }

    }

    public StatusStepAdapter(Context context, List<Integer> steps) {
        inflater = LayoutInflater.from(context);
        this.steps = steps;
        resetChecked();
    }

    @Override
    public StatusStepViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;
        // i is the view type, which getItemViewType makes equal to the position, so this is the
        // row's own code. Code 0 gives the top layout, 5 or 6 the bottom layout, and any other
        // code the middle layout.
        if (steps.get(i) == 0) {
            view = inflater.inflate(R.layout.row_status_top, viewGroup, false);
        } else if (steps.get(i) == 6 || steps.get(i) == 5) {
            view = inflater.inflate(R.layout.row_status_botom, viewGroup, false);
        } else {
            view = inflater.inflate(R.layout.row_status_item, viewGroup, false);
        }
        StatusStepViewHolder holder = new StatusStepViewHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Since each position is its own view type, a row view is only reused at the same
        // position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatusStepViewHolder eventHolder = (StatusStepViewHolder) holder;
        // Code 6 always gets the unchecked circle, and the last row otherwise gets the green
        // circle. For steps [0,1,2,6], rows 0 and 1 get check_circle, row 2 gets selected_circle
        // because the next code is 6, and row 3 gets uncheck_circle.
        if (steps.get(position) == 6) {
            eventHolder.button.setBackgroundResource(R.drawable.uncheck_circle);
        } else if (position == steps.size() - 1) {
            eventHolder.button.setBackgroundResource(R.drawable.selected_circle_green);
        } else {
            // && binds tighter than ||. position + 1 is always in range here because the last
            // position is handled above.
            if ((position + 1) <= steps.size() && steps.get(position + 1) == 6 || checked[position])
                eventHolder.button.setBackgroundResource(R.drawable.selected_circle);
            else
                eventHolder.button.setBackgroundResource(R.drawable.check_circle);
        }
        // Listeners are created again on each bind so they carry the current position.
        eventHolder.itemView.setOnClickListener(new StatusDotClickListener(this, position));
        eventHolder.button.setOnClickListener(new StatusButtonClickListener(this, position));
    }


    @Override
    public int getItemCount() {
        return steps.size();
    }


    /**
     * Builds a new array sized to the current steps. If steps changes size, this must run before
     * binding, or checked[position] can go out of bounds.
     */
    public final void resetChecked() {
        checked = new boolean[steps.size()];
        for (int i = 0; i < steps.size(); i++) {
            checked[i] = false;
        }
    }

}
