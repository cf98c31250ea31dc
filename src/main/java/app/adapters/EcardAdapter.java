/*
 * Lists FormRecord e-cards, one row per record, showing insured name, insurer name, relation,
 * mdid, policy number and validity, and handles the responses to card requests. Each row's mail
 * and share icons get listeners built from this adapter and the row's bind-time position. Results
 * come back through the TextCallback and JsonCallback methods, and onTextResponse uses the tag to
 * tell an e-mail result from a share result. For a share, it decodes a base64 PDF, writes it to
 * external storage and calls shareEcardPdf to offer it through a chooser. employeeName and
 * selectedIndex are shared state read by both the write and the share, so they must hold the
 * current employee and row before a share response arrives.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.JsonCallback;
import app.callback.TextCallback;
import app.model.FormRecord;
import app.pdf.AppUtils;

import com.torvidex.apgb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcardAdapter extends RecyclerView.Adapter implements TextCallback, JsonCallback {
    public ArrayList<FormRecord> ecards;
    /**
     * Holds the last decoded share payload, and each share response overwrites it.
     */
    public byte[] pdfBytes = null;
    public Context context;
    public CoordinatorLayout coordinatorLayout;
    public String employeeName,policyNo,mdid=null;
    /**
     * This is the index into ecards whose insurer name goes into the share message, so it must be
     * a valid index when shareEcardPdf runs.
     */
    public int selectedIndex;

    public EcardAdapter(Context context, ArrayList<FormRecord> ecards, CoordinatorLayout coordinatorLayout) {
        this.context=context;
        this.ecards=ecards;
        this.coordinatorLayout=coordinatorLayout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                           int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.row_ecard_item, parent, false);
        return new EcardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder rvHolder, final int position) {
        final EcardViewHolder holder = (EcardViewHolder) rvHolder;
        holder.nameText.setText(ecards.get(position).insuredName);
        holder.icNameText.setText(ecards.get(position).icName);
        holder.relationText.setText(ecards.get(position).relation);
        holder.mdidText.setText(ecards.get(position).mdid);
        holder.policyNoText.setText(ecards.get(position).policyNo);
        String validity=ecards.get(position).validity;
        // replace changes every occurrence and is case-sensitive, so "A To B" shows as "A " and
        // "To B" on two lines.
        String validateText=validity.replace("To","\nTo");
        holder.validityText.setText(validateText);
        // Both listeners keep the bind-time position instead of reading it again when tapped.
        holder.mailIcon.setOnClickListener(new ShowEmailDialogListener(this,position));
        holder.shareIcon.setOnClickListener(new ShareEcardListener(this,position));
    }

    // Stops any running animation on the row's view.
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        ((EcardAdapter.EcardViewHolder) holder).itemView.clearAnimation();
    }
    public class EcardViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameText, icNameText, relationText, mdidText, policyNoText,validityText;
        public final ImageView mailIcon, shareIcon;
        public EcardViewHolder(View itemView) {
            super(itemView);
            mailIcon = itemView.findViewById(R.id.iv_Ecard_Mail);
            shareIcon = itemView.findViewById(R.id.iv_download_and_share);
            nameText = itemView.findViewById(R.id.tvName);
            icNameText = itemView.findViewById(R.id.tvIcName);
            relationText = itemView.findViewById(R.id.tvRelation);
            mdidText = itemView.findViewById(R.id.tvMdid);
            policyNoText = itemView.findViewById(R.id.tvPolicyNo);
            validityText = itemView.findViewById(R.id.tvValidity);

        }
    }

    @Override
    public int getItemCount() {
        return ecards.size();
    }


    @Override
    public void onText(String result) {

    }
    @Override
    public void onTextResponse(String body,String tag) {
        // tag says which request this result answers and is matched case-insensitively against
        // string resources. body is the payload.
        if(tag.equalsIgnoreCase(context.getString(R.string.sendECardOnMail))) {
            Toast.makeText(context,"Ecard has been sent to the given Email Id.",Toast.LENGTH_SHORT).show();
        }
        if(tag.equalsIgnoreCase(context.getString(R.string.ShareEcard)))
        {
            // For a share result, body holds the PDF as base64.
            pdfBytes = Base64.decode(body, Base64.DEFAULT);
            String outputFileName;
            outputFileName = employeeName;
            // This directory and the employeeName-based file name must match the ones
            // shareEcardPdf rebuilds, because the share refers to the file only by path. A null
            // employeeName gives a file named "null.pdf" in both places.
            String path = Environment.getExternalStorageDirectory() + "/ExampleBank/ecard/Employee/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            File localFile = new File(file, outputFileName+".pdf");
            try {
                // An existing file with this name is replaced, so the share carries the card just
                // received.
                if (!localFile.exists() || localFile.delete()) {
                    if (localFile.createNewFile()) {
                        byte[] exportedPDF = pdfBytes;
                        // append is false, so any leftover content is truncated before the new
                        // bytes are written.
                        FileOutputStream fos = new FileOutputStream(localFile, false);
                        fos.write(exportedPDF);
                        fos.flush();
                        fos.close();
                    } else {
                        Toast.makeText(context, "File not created. please try again.", Toast.LENGTH_LONG).show();
                        // Returning here skips the share, since there is no file to point it at.
                        return;
                    }
                }
                // Reached after a fresh write and also when the existing file could not be removed.
                shareEcardPdf();
            } catch (Exception e) {
                // Any failure in this block ends in the same toast, including one thrown from
                // shareEcardPdf such as getUriForFile's IllegalArgumentException.
                e.printStackTrace();
                Toast.makeText(context, "File not created. please try again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onStatusMessage(String message, String tag) {

    }

    @Override
    public void onArrayReady(JSONArray response,String action) {
        try {
            // Only the first element is read. An empty array makes getJSONObject throw a
            // JSONException, which lands in the catch below.
            JSONObject object=response.getJSONObject(0);
            String data=object.get("data").toString();
            byte[] image = Base64.decode(data, Base64.DEFAULT);
            Bitmap bitmap= BitmapFactory.decodeByteArray(image,0,image.length);
        }catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Shares the PDF written by onTextResponse. The authority passed to getUriForFile must match the
     * app's FileProvider declaration, or it throws IllegalArgumentException.
     */
    public final void shareEcardPdf(){
        String path = Environment.getExternalStorageDirectory() + "/ExampleBank/ecard/Employee/";
        File file = new File(path);
        String name = employeeName + ".pdf";
        File localFile = new File(file, name);
        Uri uri = FileProvider.getUriForFile(context, "com.torvidex.apgb.fileprovider", localFile);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_SUBJECT, "E-Card");
        // The insurer name comes from ecards at selectedIndex, and employeeName serves as both the
        // greeting and the file name.
        String message="Dear " + employeeName + ", \n\n" +
                "Greetings from MedAssist your insurance partner through " + ecards.get(selectedIndex).icName + ". !!! \n\n" +
                "We are pleased to share with you the soft copy of cashless cards for Group Mediclaim Insurance Program 2019-2020.\n\n" +
                "Incase of any corrections/updates, please write to customercare@medassist.example within seven working days from the receipt of this email.\n\n" +
                "In case of any claims, a printout of this E-card needs to be produced at hospitals, so please preserve this email.\n\n" +
                "Please do not reply to this email as it is a computer-generated mail. \n";
        intent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            // createChooser makes the user pick a target each time. If no activity can take the
            // intent, the ActivityNotFoundException becomes a dialog showing the sharedFailed
            // text.
            context.startActivity(Intent.createChooser(intent, "Share your E-card via..."));
        } catch (ActivityNotFoundException e) {
            AppUtils.showCustomDialog(context,
                    context.getString(R.string.app_name),
                    context.getString(R.string.sharedFailed),
                    true, true, context.getString(R.string.ok),
                    null, false, "", null);
        }

    }

}
