/*
 * Shows branch records as cards, each with its address, mobile number, landline and email.
 * onCreateViewHolder inflates the row, finds five views and wraps them in a SchemeCardViews
 * binding held by a BranchViewHolder. onBindViewHolder fills those views: phone numbers become
 * tel: links and the email becomes a mail link, while a null or empty value shows "N/A" instead.
 * The numbers of the row being bound are also written to the static fields contactNo and
 * landlineNo. Those fields therefore hold whichever row was bound last, across every instance of
 * the adapter.
 */
package app.adapters;

import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.claim.binding.SchemeCardViews;
import app.model.Branch;
import app.pdf.AppUtils;
import com.torvidex.apgb.R;

import java.util.ArrayList;

/**
 * Adapter class for a recyclerview that holds all the locate us objects.
 * */
public class BranchAdapter extends RecyclerView.Adapter {

    /**
     * Overwritten on every bind with the bound branch's contact value; static, so every adapter
     * instance shares it.
     */
    public static String contactNo;

    public static String landlineNo;

    /**
     * Kept by reference, not copied; getItemCount treats null as zero rows.
     */
    public final ArrayList<Branch> branches;

    public static class BranchViewHolder extends RecyclerView.ViewHolder {

        public final SchemeCardViews binding;

        public BranchViewHolder(SchemeCardViews binding) {
            super(binding.cardView);
            this.binding = binding;
        }

    }

    /**
     * True for null, empty, or "N/A" / "null" in any letter case; no trimming is done, so "n/a"
     * gives true but a single space gives false.
     */
    public static boolean isEmptyOrNA(String str) {
        if (str == null || str.equals("") || str.equalsIgnoreCase("N/A") || str.equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BranchViewHolder viewHolder = (BranchViewHolder) holder;
        Branch branch = branches.get(position);
        viewHolder.binding.cardView.getContext();

        viewHolder.binding.addressView.setText(branch.address);
        if (!isEmptyOrNA(branch.contact)) {
            AppUtils.nonEmptyOrNA(branch.contact);
        }

        if (!isEmptyOrNA(branch.landline)) {
            AppUtils.nonEmptyOrNA(branch.landline);
        }
        // The checks below test only null or empty, so a stored "N/A" string takes the else branch
        // and is shown as text, with no link because no phone number matches.
        contactNo = branch.contact;
        landlineNo = branch.landline;
        // Use the data from the object to set the texts and other properties.
        if (contactNo == null || contactNo.length() == 0) {
            // The mobile field shows "N/A , " while the landline and email fields show plain
            // "N/A".
            viewHolder.binding.contactView.setText("N/A" + " , ");
        } else {
            // addLinks below also turns matched numbers into tel: links.
            viewHolder.binding.contactView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            viewHolder.binding.contactView.setText(contactNo);
            // addLinks runs after setText because it scans the text the view holds at that moment.
            Linkify.addLinks(viewHolder.binding.contactView, Patterns.PHONE, "tel:", Linkify.sPhoneNumberMatchFilter,
                    Linkify.sPhoneNumberTransformFilter);
        }

        if (landlineNo == null || landlineNo.length() == 0) {
            viewHolder.binding.landlineView.setText("N/A");
        } else {
            viewHolder.binding.landlineView.setText(landlineNo);
            Linkify.addLinks(viewHolder.binding.landlineView, Patterns.PHONE, "tel:", Linkify.sPhoneNumberMatchFilter,
                    Linkify.sPhoneNumberTransformFilter);
        }

        if (branch.email == null || branch.email.length() == 0) {
            viewHolder.binding.emailView.setText("N/A");
        } else {
            viewHolder.binding.emailView.setText(branch.email);
            Linkify.addLinks(viewHolder.binding.emailView, Linkify.EMAIL_ADDRESSES);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_branches_item, parent, false);

        // id always holds the last id looked up, so when a lookup returns null the exception names
        // that view.
        int id = R.id.imgBranchOnMap;
        ImageView img = view.findViewById(id);

        if (img != null) {
            id = R.id.txtBranchAddress;
            TextView address = view.findViewById(id);
            if (address != null) {
                id = R.id.txtBranchContact;
                TextView contact = view.findViewById(id);
                if (contact != null) {
                    id = R.id.txtBranchEmail;
                    TextView email = view.findViewById(id);
                    if (email != null) {
                        id = R.id.txtBranchLandline;
                        TextView landline = view.findViewById(id);
                        if (landline != null) {
                            // The root view is cast to CardView, so the row layout's root must be
                            // a CardView or a ClassCastException is thrown.
                            SchemeCardViews card = new SchemeCardViews((CardView) view,
                                    img, address, contact, email, landline);
                            return new BranchViewHolder(card);
                        }
                    }
                }
            }
        }

        String missing = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }

    public BranchAdapter(ArrayList<Branch> list) {
        branches = list;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return (branches == null) ? 0 : branches.size();
    }

}
