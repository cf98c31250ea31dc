/*
 * Handles a successful Volley reply for the claim form's attachments. After closing the progress
 * dialog, it reads the nested "response" object and acts only when its Status equals "succeed",
 * ignoring case. Each entry of the "data" array becomes a PdfFile with a name and URL, appended to
 * the fragment's shared scheme list, which is then bound to the fragment's recycler view through a
 * new adapter.
 */
package app.hospital.ui;

import android.app.ProgressDialog;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.SchemeAdapter;
import app.model.PdfFile;

public class AttachmentsResponseListener implements Response.Listener {
    
    @Override public void onResponse(Object response) {
        JSONObject jResponse = (JSONObject) response;
        progressDialog.dismiss();
        try {
            jResponse = jResponse.getJSONObject("response");
            if (jResponse.getString("Status").equalsIgnoreCase("succeed")) {
                String data = jResponse.getString("data");
                // data arrives as text and is parsed again here. A malformed entry jumps to the
                // catch, keeping items already appended but skipping the adapter binding.
                JSONArray jsonArray = new JSONArray(data);
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject obj = jsonArray.getJSONObject(index);
                    PdfFile item = new PdfFile();
                    item.fileName = fragment.fieldUtils.getJsonString(obj, "FileName");
                    item.url = fragment.fieldUtils.getJsonString(obj, "URL");
                    fragment.schemes.add(item);
                }
                // Items are appended, not replaced, so a repeated reply adds to the earlier list
                // before the new adapter is bound.
                if (fragment.schemes.size() > 0) {
                    fragment.schemeAdapter = new SchemeAdapter(fragment.context, fragment.schemes);
                    fragment.recyclerView.setAdapter(fragment.schemeAdapter);
                }
            }
        } catch (JSONException e) { e.printStackTrace(); }
    }
    
    public final ProgressDialog      progressDialog;
    public final ClaimFormFragment    fragment;
    
    public AttachmentsResponseListener(ClaimFormFragment mFragment, ProgressDialog mDialog) {
        fragment = mFragment;
        progressDialog = mDialog;
    }
}
