/*
 * Fills one row per escalation contact with its level, name, phone number and email. A phone
 * number is turned into a link by the auto-link mask set on the view, and an email by Linkify,
 * while a null or empty value shows "N/A". The static linkText field holds the number of the row
 * bound last, and every instance of the adapter shares it. The Context passed to the constructor
 * is not kept.
 */
package app.adapters;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.FormEntry;
import app.pdf.AppUtils;
import com.torvidex.apgb.R;

import java.util.ArrayList;

/**
 * Escalation contacts: the level, the contact details as the name, the phone and the email.
 */
public class ContactPocAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; getItemCount calls size() on it, so it must not be null.
     */
    public ArrayList<FormEntry> dataset;

    public ContactPocAdapter(Context context, ArrayList<FormEntry> data) {
        dataset = data;
    }

    /**
     * Overwritten on every bind.
     */
    public static String linkText;

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public TextView location, name, contactNo, email;

        public ContactViewHolder(View v) {
            super(v);
            location = v.findViewById(R.id.tvBankCoLocation);
            name = v.findViewById(R.id.tvName);
            contactNo = v.findViewById(R.id.tvContactNo);
            email = v.findViewById(R.id.tvEmailID);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder viewHolder = (ContactViewHolder) holder;

        // escalationLevel is appended directly after the prefix, with no space between them.
        viewHolder.location.setText("Escalation Level" + AppUtils.nonEmptyOrNA(dataset.get(position).escalationLevel));
        viewHolder.name.setText(AppUtils.nonEmptyOrNA(dataset.get(position).contactDetails));
        linkText = dataset.get(position).contactNo;
        // On a null or empty number the view shows "N/A". Otherwise the mask is set before
        // setText, so the text is scanned for phone numbers as it is set.
        if (linkText == null || linkText.length() == 0) {
            viewHolder.contactNo.setText("N/A");
        } else {
            viewHolder.contactNo.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            viewHolder.contactNo.setText(linkText);
        }
        // addLinks runs after setText because it works on the text the view already holds.
        String emailText = dataset.get(position).email;
        if (emailText == null || emailText.length() == 0) {
            viewHolder.email.setText("N/A");
        } else {
            viewHolder.email.setText(emailText);
            Linkify.addLinks(viewHolder.email, Linkify.EMAIL_ADDRESSES);
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contactspocdetails, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }
}
