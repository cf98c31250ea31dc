/*
 * Shows a list of LabelValue pairs, putting each value in the description view and each label in
 * the date view. The LayoutInflater is built once from the constructor's context and is reused for
 * every row inflated in onCreateViewHolder.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.LabelValue;
import com.torvidex.apgb.R;

import java.util.ArrayList;

public class DescriptionAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this list with its argument, so a null argument leaves the field
     * null.
     */
    public ArrayList<LabelValue> items = new ArrayList<LabelValue>();
    public LayoutInflater inflater;

    public class DescriptionViewHolder extends RecyclerView.ViewHolder {
        public TextView description, date;

        public DescriptionViewHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.tv_descrpition);
            date = itemView.findViewById(R.id.tv_date);
        }
    }

    public DescriptionAdapter(Context context, ArrayList<LabelValue> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public DescriptionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;

        view = inflater.inflate(R.layout.row_item_description, viewGroup, false);

        DescriptionViewHolder descriptionViewHolder = new DescriptionViewHolder(view);
        return descriptionViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DescriptionViewHolder eventHolder = (DescriptionViewHolder) holder;

        // The value goes to the description view and the label to the date view.
        eventHolder.description.setText(items.get(position).value);
        eventHolder.date.setText(items.get(position).label);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
