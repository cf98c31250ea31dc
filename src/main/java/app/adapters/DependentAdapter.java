/*
 * Lists dependants, showing each one's name, age, gender, policy number, MDID, employee code,
 * relation and date of birth. The sum-insured and employee-code sections are shown only on the row
 * whose relation is "Self", in any letter case, and are hidden with GONE on every other row. Both
 * branches set visibility on every bind because row views are recycled between positions. On the
 * Self row, the sum insured is read from the first item in the list, parsed as a double and shown
 * with two decimals.
 */
package app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.DependentDetails;
import com.torvidex.apgb.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class DependentAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; getItemCount calls size() on it.
     */
    public ArrayList<DependentDetails> dataset;


    public DependentAdapter(Context context, ArrayList<DependentDetails> data) {
        dataset = data;
    }

    public class DependentViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, ageView;
        public TextView genderView, policyNoView, dobView, empNoView, sumInsuredView, mdIdView, relationView;
        public LinearLayout sumInsuredLayout, empCodeLayout;
        public DependentViewHolder(View v) {
            super(v);

            nameView = v.findViewById(R.id.tv_dd_name);
            ageView = v.findViewById(R.id.tv_dd_age);
            genderView = v.findViewById(R.id.tv_dd_gender);
            dobView= v.findViewById(R.id.tv_dd_dob);
            policyNoView= v.findViewById(R.id.tv_dd_policyno);
            empNoView= v.findViewById(R.id.tvEmpNo);
            sumInsuredView= v.findViewById(R.id.tvSumInsured);
            mdIdView= v.findViewById(R.id.tvMDID);
            relationView= v.findViewById(R.id.tvRelation);
            sumInsuredLayout = v.findViewById(R.id.llSumInsured);
            empCodeLayout = v.findViewById(R.id.llEmpCode);


        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DependentViewHolder viewHolder = (DependentViewHolder) holder;

        viewHolder.nameView.setText(dataset.get(position).name);
        viewHolder.ageView.setText(dataset.get(position).age);
        viewHolder.genderView.setText(dataset.get(position).gender);
        viewHolder.policyNoView.setText(dataset.get(position).policyNo);
        viewHolder.mdIdView.setText(dataset.get(position).mdid);
        viewHolder.empNoView.setText(dataset.get(position).employeeCode);
        viewHolder.relationView.setText(dataset.get(position).relation);
        viewHolder.dobView.setText(dataset.get(position).dateOfBirth);



        // relation must not be null, since equalsIgnoreCase is called on it.
        if (dataset.get(position).relation.equalsIgnoreCase("Self")) {
            viewHolder.sumInsuredLayout.setVisibility(View.VISIBLE);
            viewHolder.empCodeLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sumInsuredLayout.setVisibility(View.GONE);
            viewHolder.empCodeLayout.setVisibility(View.GONE);
        }


        if (dataset.get(position).relation.equalsIgnoreCase("Self")) {
            String check=dataset.get(0).sumInsured;

            // Null, empty, "null" and "n/a" in any case are skipped. Any other text must parse as
            // a number, or parseDouble throws NumberFormatException.
            if (check!=null && !check.equals("") && !check.equalsIgnoreCase("null") && !check.equalsIgnoreCase("n/a"))
            {

                Double sum_ins= Double.parseDouble(check);
                // The pattern always gives two decimals, with no grouping and optional integer
                // digits: 150000 gives "150000.00" and 0.5 gives ".50".
                NumberFormat numberFormat = new DecimalFormat("##.00");
                Log.e("sum==", numberFormat.format(sum_ins));

                // When the check above fails, this view is not written, so it keeps whatever text
                // it already had.
                viewHolder.sumInsuredView.setText(numberFormat.format(sum_ins));
            }

            viewHolder.empNoView.setText(dataset.get(position).employeeCode);
        }


    }

    @Override
    public DependentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_depedent_item, parent, false);
        return new DependentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }
}
