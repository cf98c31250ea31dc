/*
 * Binds HospitalInfo records into rows showing name, type, address, pin code, e-mail, phone and
 * mobile. Each row also offers a directions link that opens a map through
 * HospitalMapClickListener. The phone text is linkified so a tap can dial it, and the directions
 * link is hidden when the record has no coordinates.
 */
package app.adapters;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.HospitalInfo;

import com.torvidex.apgb.R;

import java.util.ArrayList;

public class HospitalAdapter extends RecyclerView.Adapter {
    /**
     * The constructor argument replaces this initial empty list, so a null argument leaves the
     * field null.
     */
    public ArrayList<HospitalInfo> hospitals=new ArrayList<>();
    public Context context;

    public HospitalAdapter(Context context, ArrayList<HospitalInfo> hospitals) {
        this.context=context;
        this.hospitals=hospitals;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                               int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.row_hospital_list_item, parent, false);
        return new HospitalAdapter.HospitalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder rvHolder, final int position) {
        final HospitalAdapter.HospitalViewHolder holder = (HospitalAdapter.HospitalViewHolder) rvHolder;
        holder.hosNameText.setText(hospitals.get(position).hospitalName);
        holder.hosTypeText.setText(hospitals.get(position).hospitalType);
        holder.addressText.setText(hospitals.get(position).hospitalAddress);
        holder.pinText.setText(hospitals.get(position).pinCode);
        holder.emailText.setText(hospitals.get(position).email);
        // stdCode and telNo are joined with no separator, so "040" and "2345678" show as
        // "0402345678" before Linkify searches the text for numbers.
        holder.telText.setText(hospitals.get(position).stdCode+(hospitals.get(position).telNo));
        Linkify.addLinks(holder.telText, Linkify.PHONE_NUMBERS);
        holder.telText.setLinksClickable(true);
        holder.mobileText.setText(hospitals.get(position).contactMobileNo);
        // Visibility is set in both branches because holders are reused, and a row without
        // coordinates would otherwise keep a visible link from an earlier row. If either field
        // equals "N/A", in any letter case, the link is hidden.
        if(hospitals.get(position).latitude.equalsIgnoreCase("N/A")||
                hospitals.get(position).longitude.equalsIgnoreCase("N/A"))
            holder.directionText.setVisibility(View.GONE);
        else
            holder.directionText.setVisibility(View.VISIBLE);
        // The listener is attached even when the link is hidden, but a GONE view cannot be tapped,
        // so it never fires for those rows.
        holder.directionText.setOnClickListener(new HospitalMapClickListener(this,position));
    }
    @Override
    public int getItemCount() {
        return hospitals.size();
    }

    public class HospitalViewHolder extends RecyclerView.ViewHolder {

        public TextView hosNameText, hosTypeText, addressText, pinText, emailText, telText, mobileText,
                 directionText;

        public HospitalViewHolder(View itemView) {
            super(itemView);
            hosNameText = itemView.findViewById(R.id.tv_hosName);
            hosTypeText = itemView.findViewById(R.id.tv_hosType);
            addressText = itemView.findViewById(R.id.tv_hosAdd);
            pinText = itemView.findViewById(R.id.tv_pin);
            emailText = itemView.findViewById(R.id.tv_email);
            telText = itemView.findViewById(R.id.tv_tel);
            mobileText = itemView.findViewById(R.id.tv_mobile);
            directionText = itemView.findViewById(R.id.get_direction);
            TextView distanceText = itemView.findViewById(R.id.tv_distance);
        }
    }

}
