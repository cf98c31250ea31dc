/*
 * Volley success listener for the forms list. It closes the progress dialog and appends one
 * PdfFile per array element to the activity's pdfList. Each URL is the main_url resource followed
 * by the element's formUrl. A new SchemeAdapter is set only when the list has entries.
 */
package app.pdf;

import android.app.ProgressDialog;

import app.adapters.SchemeAdapter;
import app.model.PdfFile;

import com.torvidex.apgb.R;
import com.torvidex.apgb.util.PdfActivity;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the forms answer's FormList, as ClaimFormFragment does.
 */
public class PdfListCallback implements Response.Listener {
  public final PdfActivity activity;
  public final ProgressDialog progressDialog;

  public PdfListCallback(PdfActivity activity, ProgressDialog progressDialog) {
    this.activity = activity;
    this.progressDialog = progressDialog;
  }

  @Override
  public void onResponse(Object response) {
    // The raw Listener type needs this cast; a response that is not a JSONObject throws
    // ClassCastException before the dialog is dismissed.
    JSONObject jsonObj = (JSONObject) response;

    progressDialog.dismiss();

    try {
      JSONArray pdfArray = jsonObj.getJSONArray(activity.getString(R.string.FormList));

      // Entries are appended to whatever pdfList already holds, not put in place of it.
      for (int i = 0; i < pdfArray.length(); i++) {
        JSONObject obj = pdfArray.getJSONObject(i);

        PdfFile file = new PdfFile();
        file.fileName = FieldUtils.getJsonString(obj, "formstring");

        file.url = activity.getString(R.string.main_url) + FieldUtils.getJsonString(obj, "formUrl");
        activity.pdfList.add(file);
      }

      if (activity.pdfList.size() > 0) {
        activity.pdfAdapter = new SchemeAdapter(activity.context, activity.pdfList);
        activity.recyclerView.setAdapter(activity.pdfAdapter);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
