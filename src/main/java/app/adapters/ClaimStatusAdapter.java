/*
 * Shows one row per ClaimInfo with its claim number, claim type, lodge date and beneficiary name.
 * onCreateViewHolder inflates the row layout, and ClaimViewHolder looks up its four text views
 * once per row view. onBindViewHolder then only copies the fields of the item at the given
 * position into those cached views. The Context passed to the constructor is not kept.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ClaimInfo;
import com.torvidex.apgb.R;

import java.util.ArrayList;

public class ClaimStatusAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; getItemCount calls size() on it, so it must not be null.
     */
    public ArrayList<ClaimInfo> dataset;


    public ClaimStatusAdapter(Context context, ArrayList<ClaimInfo> data) {
        dataset = data;
    }

    public class ClaimViewHolder extends RecyclerView.ViewHolder {

        public TextView claimNumber, claimType, lodgeDate, benefitName;

        public ClaimViewHolder(View v) {
            super(v);
            ImageView arrowNext = v.findViewById(R.id.arrowNext);

            claimNumber = v.findViewById(R.id.tvClaimNumber);
            claimType = v.findViewById(R.id.tvClaimType);
            lodgeDate = v.findViewById(R.id.tvLodgeDate);
            benefitName = v.findViewById(R.id.tvBenName);
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a ClaimViewHolder.
        ClaimViewHolder viewHolder = (ClaimViewHolder) holder;

        viewHolder.claimNumber.setText(dataset.get(position).claimNumber);
        viewHolder.claimType.setText(dataset.get(position).claimType);
        viewHolder.lodgeDate.setText(dataset.get(position).lodgeDate);
        viewHolder.benefitName.setText(dataset.get(position).beneficiaryName);
    }

    @Override
    public ClaimViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_claim_status_item, parent, false);
        return new ClaimViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }
}
